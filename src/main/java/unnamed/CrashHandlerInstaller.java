/*
 * Calls CrashHandler.uploadAllErrors, prints the CrashHandler instance to standard output, and
 * then installs that instance as the default handler for uncaught exceptions on every thread.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CrashHandlerInstaller {
    public static final CrashHandlerInstaller INSTANCE = new CrashHandlerInstaller();

    public static void install() {
        CrashHandler.Companion companion = CrashHandler.Companion;
        CrashHandler.Holder holder = ((CrashHandler.Holder) null).INSTANCE;
        CrashHandler proxy = ((CrashHandler.Holder) null).getInstance();

        CrashHandler.uploadAllErrors();

        String stringPlus = Intrinsics.stringPlus("asrCrashHandlerProxy:", proxy);
        System.out.println((Object) stringPlus);

        Thread.setDefaultUncaughtExceptionHandler(proxy);
    }
}
