/*
 * Adapts a cupboard EntityConverter to the SDK's EntityTable interface by delegating row reading,
 * writing, the table name and id access to the converter. The class-only constructor builds
 * cupboard's reflective converter for the class.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

/**
 * EntityTable over one of cupboard's entity converters; for a class alone, cupboard's reflective one.
 */
public class DefaultEntityTable<T> implements EntityTable<T> {
    /**
     * Exposed so callers can reach the converter directly.
     */
    public final EntityConverter<T> converter;

    public DefaultEntityTable(Cupboard cupboard, Class<T> clazz) {
        this(new ReflectiveEntityConverter<>(cupboard, clazz));
    }

    public DefaultEntityTable(EntityConverter<T> converter) {
        this.converter = converter;
    }

    @Override
    public T fromCursor(Cursor cursor) {
        return converter.fromCursor(cursor);
    }

    @Override
    public void writeValues(T t, ContentValues contentvalues) {
        converter.toValues(t, contentvalues);
    }

    @Override
    public String getTableName() {
        return converter.getTable();
    }

    /**
     * Cupboard's index annotation has no FieldIndex form, so the columns carry no constraint.
     */
    @Override
    public List<Column> getColumns() {
        List<Column> columns = new ArrayList<>();
        for (EntityConverter.Column column : converter.getColumns()) {
            // Types are mapped by enum name, so a cupboard column type with no same-named
            // ColumnType throws IllegalArgumentException. A new list is built on every call.
            columns.add(new Column(column.name, ColumnType.valueOf(column.type.name()), null));
        }
        return columns;
    }

    @Override
    public Long getId(T t) {
        return converter.getId(t);
    }

    @Override
    public void setId(Long id, T t) {
        converter.setId(id, t);
    }
}
