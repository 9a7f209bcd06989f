/*
 * Loads a native library through ReLinker and can forward the outcome of the load to a Callback2.
 * The nested interfaces declare contracts for log storage, logging and upload handling.
 */
package unnamed;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.io.File;

public class CrashReporter {
   public static void send(Context context, String name) {
      // Passes no version detail and no callback, so ReLinker gets a null listener.
      sendWithCallback(context, name, null, null);
   }

   public static void sendWithCallback(Context context, String name, String detail, Callback2 callback) {
      // name is the library name and detail is the version given to ReLinker. A listener is built
      // only for a non-null callback; it forwards success to onSuccess and a failure's Throwable
      // to onError.
      ReLinker.loadLibrary(context, name, detail, callback == null ? null : new ReLinker.LoadListener() {
         @Override
         public void success() {
            callback.onSuccess();
         }

         @Override
         public void failure(Throwable error) {
            callback.onError(error);
         }
      });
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
      void handle(Context context, String[] names, String name, File file, ReLinkerInstance task);
   }
}
