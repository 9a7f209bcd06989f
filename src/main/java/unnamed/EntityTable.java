/*
 * Describes how one entity type maps onto a database table: building an instance from a Cursor
 * row, writing its fields into ContentValues, naming the table and its columns, and reading or
 * assigning the row id. Column pairs a column name with a ColumnType and a FieldIndex constraint.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public
interface EntityTable<T> {
    T fromCursor(Cursor cursor);

    void writeValues(T t, ContentValues contentvalues);

    String getTableName();

    List<Column> getColumns();

    Long getId(T t);

    void setId(Long long1, T t);

    public static
    class Column {
        public final String name;
        public final ColumnType type;
        public final FieldIndex constraint;

        public Column(String s, ColumnType t, FieldIndex fieldIndex) {
            this.name = s;
            this.type = t;
            this.constraint = fieldIndex;
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof Column) {
                Column c = (Column) object;
                return c.name.equals(this.name) && c.type == this.type;
            } else if (object instanceof String) {
                String s = (String) object;
                return this.name.equals(s);
            } else {
                return super.equals(object);
            }
        }

        @Override
        public int hashCode() {
            // The hash uses only the name, so columns that are equal by name and type always share
            // a hash.
            int h = this.name.hashCode();
            return h * 37;
        }
    }

    public enum ColumnType {
        TEXT,
        INTEGER,
        REAL,
        BLOB,
        JOIN
    }
}
