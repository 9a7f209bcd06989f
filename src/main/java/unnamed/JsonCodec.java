/*
 * Serialises any object to JSON through one Gson instance shared by all callers.
 */
package unnamed;

import com.google.gson.Gson;

public final class JsonCodec {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
