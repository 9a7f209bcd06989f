/*
 * Converts between date text and epoch milliseconds with SimpleDateFormat in the China locale,
 * building a new formatter on each call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static long parseDate(String string, String str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.CHINA);
            Date d = sdf.parse(string);
            return d.getTime();
        } catch (Throwable e) {
            return 0L;
        }
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String str) {
        return new SimpleDateFormat(str, Locale.CHINA).format(new Date(millis));
    }
}
