/*
 * Static string codes for chunked-upload results: the 2000x codes come from the server, and the
 * negative codes are the SDK's own. Callers compare them as strings.
 */
package unnamed;

/** Result codes of chunked uploads: the server's and the SDK's own. */
public final class ErrorCodes {
    public static final Companion Companion = new Companion();

    public static String getFileUploadedCode() { return "20001"; }
    public static String getFileExpiredCode() { return "20002"; }
    public static String getFileInvalidCode() { return "20003"; }
    public static String getFileInfoErrorCode() { return "20004"; }
    public static String getRetryFailedCode() { return "-1"; }
    public static String createTaskError() { return "-2"; }
    public static String queryProgressError() { return "-3"; }
    public static String taskExistsError() { return "-4"; }
    public static String taskFailedError() { return "-5"; }
    public static String taskClosedError() { return "-6"; }
    public static String fatalErrorCode() { return "-7"; }
    public static String abortErrorCode() { return "-8"; }
    /**
     * Aliases returning the same values as getFileInvalidCode and taskExistsError, so either name
     * matches the same code.
     */
    public static String fileInvalidCode() { return getFileInvalidCode(); }
    public static String taskExistsCode() { return taskExistsError(); }

    public static final class Companion {
    }
}
