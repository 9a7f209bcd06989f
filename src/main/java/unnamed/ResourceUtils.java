/*
 * Resolves a string resource id through the application context from AppContext; an unknown id
 * throws.
 */
package unnamed;

public final class ResourceUtils {

    public static String getResString(int resId) {
        return AppContext.get().getString(resId);
    }
}
