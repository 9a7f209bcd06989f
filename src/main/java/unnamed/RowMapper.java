/*
 * Converts T to and from database rows: ContentValues going out, a Cursor coming in, plus its
 * column type.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public interface RowMapper<T> {
    void fillValues(T t, String key, ContentValues contentValues);

    EntityTable.ColumnType getSchema();

    T fromCursor(Cursor cursor, int i);
}
