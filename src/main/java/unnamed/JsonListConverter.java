/*
 * greenDAO converter for list columns. Reads go through fromJson2 with the Type given by the
 * subclass. Writes go through JsonCodec's shared Gson. fromDatabaseValue and toDatabaseValue take
 * the same paths.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list in one database column as a JSON string; the subclass names the element type.
 */
public abstract class JsonListConverter<E> implements PropertyConverter<List<E>, String> {
    /**
     * Gson builds elements of type E only when this is a full parameterised list type.
     */
    private final Type type;

    protected JsonListConverter(Type type) {
        this.type = type;
    }

    public List<E> fromJson2(String json) {
        // A null or empty column value gives null here, not an empty list.
        return new Gson().fromJson(json, type);
    }

    public List<E> fromDatabaseValue(String json) {
        return fromJson2(json);
    }

    public static String toJson(List<?> list) {
        return JsonCodec.toJson(list);
    }

    public static String toDatabaseValue(List<?> list) {
        return toJson(list);
    }

    @Override
    public List<E> convertToEntityProperty(String databaseValue) {
        return fromJson2(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<E> entityProperty) {
        return toJson(entityProperty);
    }
}
