/*
 * Declares a logging contract whose calls carry a source class and method, or a resource bundle,
 * with optional message parameters or a thrown error. It covers info, warning, fine, finer and
 * finest levels, plus a message-only call and a check of whether a given integer level is logged.
 */
package unnamed;

import java.util.ResourceBundle;

public interface AudioLogger {
   void logInfo(String sourceClass, String sourceMethod, String message);

   void logWarning(String sourceClass, String sourceMethod, String message);

   void logLocalized(ResourceBundle bundle, String sourceMethod, String message);

   void logFine(String sourceClass, String sourceMethod, String message);

   void logSimple(String message);

   void logFormatted(String sourceClass, String sourceMethod, String message, Object[] params);

   void logThrown(String sourceClass, String sourceMethod, String message, Object[] params, Throwable thrown);

   void logFiner(String sourceClass, String sourceMethod, String message, Object[] params);

   void logFinest(String sourceClass, String sourceMethod, String message, Object[] params);

   boolean isLoggable(int level);
}
