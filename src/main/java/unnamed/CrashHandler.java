/*
 * Records errors as AsrErrorInfo reports holding the user id, device name, stack trace, version
 * code and a timestamp, and sends them through ApiUtil's service. As an uncaught-exception handler
 * it stores the report with DbHelper and calls the handler captured at construction. It then kills
 * the process after half a second. uploadAllErrors later sends every stored report on an
 * Observable and deletes each one the server accepted. saveError stores a report without sending
 * it, while uploadError sends one at once without storing it.
 */
package unnamed;

import com.evledex.asrsdk.bean.AsrErrorInfo;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Companion is an empty holder; its byte constructor only delegates to the no-arg one.
     */
    public static final Companion Companion = new Companion((byte) 0);
    public final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Lazily resolves the errorLog directory path through LogDirectory; the directory is created
     * only when the value is first read.
     */
    public final Lazy logDirectory$delegate;

    public CrashHandler() {
        // Captures whatever default handler is installed at construction time, so it becomes the
        // fallback that uncaughtException calls.
        this(Thread.getDefaultUncaughtExceptionHandler());
    }

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        this.logDirectory$delegate = LazyKt.lazy(LogDirectory.INSTANCE);
    }

    /* Uploads every stored error report and deletes the ones the server accepted. */
    public static final Unit uploadStoredErrors(String it) throws IOException {
        // Each upload blocks in execute(), and a report is deleted only on a successful response,
        // so rejected reports stay for the next run. An IOException ends the loop and leaves the
        // later reports stored.
        Iterable iterable = DbHelper.getAllAppError();
        for (AsrErrorInfo info : (Iterable<AsrErrorInfo>) iterable) {
            if (ApiUtil.getService().uploadAppError(info).execute().isSuccessful()) {
                DbHelper.deleteAppError(info.getId());
            }
        }
        return Unit.INSTANCE;
    }

    private static CrashHandler instance;

    /**
     * This is synchronized so that two threads cannot each create an instance. Holder.getInstance
     * returns its own separately created instance, not this one.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Stores the error for a later uploadAllErrors(), as an uncaught one is stored.
     */
    public final void saveError(Throwable e) {
        DbHelper.saveAppError(new AsrErrorInfo(AppInfo.getUserId(), AppInfo.getDeviceName(), getStackTraceString(e),
                String.valueOf(AppInfo.getVersionCode()),
                DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "2"));
    }

    public static void uploadAllErrors() {
        // just("") emits one dummy item so that the map step runs uploadStoredErrors once, and the
        // string is ignored. Nothing runs until subscribeIgnoringResult subscribes.
        Observable observable = Observable.just("").map(s -> uploadStoredErrors(s));
        HttpRequestKt.subscribeIgnoringResult(observable);
    }

    public static void uploadError(Throwable e) {
        try {
            AsrErrorInfo info = new AsrErrorInfo(AppInfo.getUserId(), AppInfo.getDeviceName(), getStackTraceString(e),
                    String.valueOf(AppInfo.getVersionCode()),
                    DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "2");
            // The response status is ignored and the report is never stored, unlike in saveError
            // and uncaughtException.
            ApiUtil.getService().uploadAppError(info).execute();
        } catch (Throwable t) {
            // Any failure, including a checked IOException, is rethrown unchanged through
            // sneakyThrow, although the method declares none.
            throw sneakyThrow(t);
        }
    }

    public static String getStackTraceString(Throwable e) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // A null throwable yields an empty string instead of an exception.
        if (e != null) {
            e.printStackTrace(printWriter);
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        return writer.toString();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            // With a null throwable nothing is stored, but the captured handler still runs and the
            // process is still killed.
            if (e != null) {
                AsrErrorInfo info = new AsrErrorInfo(AppInfo.getUserId(), AppInfo.getDeviceName(), getStackTraceString(e),
                        String.valueOf(AppInfo.getVersionCode()),
                        DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "2");
                DbHelper.saveAppError(info);
                Intrinsics.stringPlus("error:", info);
            }
            // The captured handler runs only after the report is stored, so the report exists even
            // if that handler ends the process itself.
            Thread.UncaughtExceptionHandler handler = defaultHandler;
            if (handler != null) {
                handler.uncaughtException(thread, e);
            }
            // This pauses 500 ms and then kills its own process, so the app ends even when the
            // captured handler returns normally.
            Thread.sleep(500L);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable t) {
            // An InterruptedException from sleep, or a failure while storing, is rethrown
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    /* Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static final CrashHandler instance = new CrashHandler();

        public static CrashHandler getInstance() {
            return instance;
        }
    }
}
