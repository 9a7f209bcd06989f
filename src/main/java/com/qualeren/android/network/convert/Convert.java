/*
 * Wraps one shared Gson instance behind static helpers that turn objects into JSON and turn JSON
 * text or readers back into objects, and it also pretty-prints JSON through JsonConvertor. Every
 * conversion goes through create(), so all callers share the default Gson configuration held in
 * GsonHolder. The two formatJson overloads behave differently on failure: the String form returns
 * its input unchanged, while the Object form returns the exception message instead.
 */
package com.qualeren.android.network.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * The Gson instance is built when GsonHolder is first initialized, which happens on the first
     * create() call.
     */
    public static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static String formatJson(String json) {
        String jsonFormatStr = json;
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(json);
            jsonFormatStr = JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            //字符串有可能不是一个json字符串 而是仅仅一段文字，此时原样返回
        }
        return jsonFormatStr;
    }

    public static String formatJson(Object json) {
        // Starts empty but is always overwritten, either by the formatted JSON or by the exception
        // message.
        String jsonFormatStr = "";
        try {
            JsonParser parser = new JsonParser();
            // Serializes the object with the shared Gson first, then parses that text again so
            // JsonConvertor can format the resulting tree.
            JsonElement jsonElement = parser.parse(toJson(json));
            jsonFormatStr = JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            // On failure the caller receives the exception's message in place of JSON, so both
            // outcomes come back as a plain String.
            jsonFormatStr = e.getMessage();
        }
        return jsonFormatStr;
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, clazz);
    }

    /**
     * Use the Type overloads for generic targets such as a list of beans, because a Class object
     * loses the element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return create().toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return create().toJson(object, type);

    }

    public static <T> T fromJson(Reader reader, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, clazz);
    }

    public static <T> T fromJson(Reader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }
}
