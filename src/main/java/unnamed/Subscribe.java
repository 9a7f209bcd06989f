/*
 * Marks methods with a delivery thread mode, a sticky flag and a priority, kept at runtime for
 * reflection; the defaults are the posting thread, not sticky and priority 0.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
   ThreadMode threadMode() default ThreadMode.POSTING;

   boolean sticky() default false;

   int priority() default 0;
}
