/*
 * Attaches one throwable to another as suppressed, through a Throwable.addSuppressed method that
 * AddSuppressedHolder finds once by reflection. When no such method is found, the call does
 * nothing. Anything thrown inside, checked exceptions included, is rethrown unchanged instead of
 * wrapped.
 */
package unnamed;

import java.lang.reflect.Method;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public class ThrowableHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // Reading this field runs the holder's static lookup the first time it is used.
            Method method = AddSuppressedHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Errors from invoke, such as InvocationTargetException, leave this method as they are
            // rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /* Looks up Throwable.addSuppressed(Throwable) via reflection. */
    public static final class AddSuppressedHolder {
        /**
         * Null when Throwable has no public addSuppressed whose single parameter is a Throwable.
         */
        public static final Method addSuppressedMethod;

        static {
            
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            boolean z = false;
            Method method = null;
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                z = false;
                Method method2 = methods[i];

                Intrinsics.checkNotNullExpressionValue(method2, "it");

                if (Intrinsics.areEqual(method2.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method2.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // single throws unless the array holds exactly one type.
                    if (Intrinsics.areEqual(ArraysKt.single(parameterTypes), Throwable.class)) {
                        z = true;
                    }
                }
                if (z) {
                    method = method2;
                    break;
                }
                i++;
            }
            addSuppressedMethod = method;

            for (Method method3 : methods) {
                Intrinsics.checkNotNullExpressionValue(method3, "it");
                if (Intrinsics.areEqual(method3.getName(), "getSuppressed")) {
                    break;
                }
            }
        }
    }
}
