package unnamed;

import android.content.Context;

import java.io.File;

public class CrashReporter {
   /**
    * Sends with no detail and no callback.
    */
   public static void send(Context context, String name) {
      sendWithCallback(context, name, null, null);
   }

   /**
    * Each call builds a new LogUploadTask, so one task instance is never reused across uploads.
    */
   public static void sendWithCallback(Context context, String name, String detail, Callback2 callback) {
      new LogUploadTask().execute(context, name, detail, callback);
   }

   public interface Callback2 {
      void onSuccess();

      void onError(Throwable error);
   }

   public interface LogStorage {
      String read(String name);

      void write(String name);

      String resolve(String name);

      String[] list();

      void delete(String name);
   }

   public interface Logger2 {
      void log(String message);
   }

   public interface UploadHandler {
      void handle(Context context, String[] names, String name, File file, LogUploadTask task);
   }
}
