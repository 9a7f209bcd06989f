/*
 * Adapts a cupboard FieldConverter to the SDK's RowMapper interface by delegating each call to the
 * converter. The resolvers pass cupboard factory results through of, so a type the factory rejects
 * yields no mapper.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import nl.qbusict.cupboard.convert.FieldConverter;

/**
 * RowMapper over one of cupboard's field converters.
 */
public class ConverterRowMapper<T> implements RowMapper<T> {
    public final FieldConverter<T> converter;

    public ConverterRowMapper(FieldConverter<T> converter) {
        this.converter = converter;
    }

    /** Null when cupboard's factory does not handle the type, as AdapterResolver expects. */
    public static RowMapper<?> of(FieldConverter<?> converter) {
        return converter == null ? null : new ConverterRowMapper<>(converter);
    }

    @Override
    public void fillValues(T t, String key, ContentValues contentValues) {
        converter.toContentValue(t, key, contentValues);
    }

    @Override
    public EntityTable.ColumnType getSchema() {
        // The column type is matched by enum constant name, so a cupboard column type with no
        // same-named EntityTable.ColumnType throws IllegalArgumentException here.
        return EntityTable.ColumnType.valueOf(converter.getColumnType().name());
    }

    @Override
    public T fromCursor(Cursor cursor, int i) {
        return converter.fromCursorValue(cursor, i);
    }
}
