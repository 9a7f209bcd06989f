/*
 * Formats and parses dates with SimpleDateFormat, locking on each formatter instance because
 * SimpleDateFormat is not thread-safe; the shared default pattern is year-month-day with 24-hour
 * time to the second.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils2 {
   public static SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   public static String format(SimpleDateFormat sdf,Date date)
   {
      synchronized (sdf)
      {
         return sdf.format(date);
      }
   }

   public static String formatDefault(Date date)
   {
      return format(defaultFormat, date);
   }

   public static Date parseDefault(String str) throws ParseException
   {
      return parse(defaultFormat,str);
   }

   public static Date parse(SimpleDateFormat sdf,String str) throws ParseException
   {
      synchronized(sdf)
      {
         return sdf.parse(str);
      }
   }
}
