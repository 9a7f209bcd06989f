/*
 * Maps Java field types to RowMapper converters that read a value from a Cursor column, write it
 * into ContentValues under a column name, and report the column type to declare. A static map,
 * filled once when the class loads, keys each converter by both the primitive and the boxed class,
 * so an int field and an Integer field get the same handling. resolveAdapter is the lookup entry
 * point: it accepts only plain Class types and answers from that map, giving null for anything
 * else.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import nl.qbusict.cupboard.Cupboard;

/**
 * Default DbTypeConverters
 */
public class DbTypeConverters implements AdapterResolver {

    /**
     * Keeps decimals as TEXT so no digits are lost to floating point; the column must hold a
     * non-null decimal string, since the BigDecimal constructor throws on null or unparsable text.
     */
    public static class BigDecimalConverter implements RowMapper<BigDecimal> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.TEXT;
        }

        @Override
        public BigDecimal fromCursor(Cursor cursor, int columnIndex) {
            return new BigDecimal(cursor.getString(columnIndex));
        }

        @Override
        public void fillValues(BigDecimal value, String columnName, ContentValues contentValues) {
            // toPlainString avoids exponent form: a value of 1E+3 is stored as "1000", which the
            // constructor in fromCursor parses back to the numeric value 1000.
            contentValues.put(columnName, value.toPlainString());
        }
    }

    /**
     * Stores integers of any size as decimal TEXT, so values beyond the 64-bit range still fit;
     * fromCursor throws on a null or non-numeric string.
     */
    public static class BigIntegerConverter implements RowMapper<BigInteger> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.TEXT;
        }

        @Override
        public BigInteger fromCursor(Cursor cursor, int columnIndex) {
            return new BigInteger(cursor.getString(columnIndex));
        }

        @Override
        public void fillValues(BigInteger value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value.toString());
        }
    }

    public static class StringConverter implements RowMapper<String> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.TEXT;
        }

        @Override
        public String fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }

        @Override
        public void fillValues(String value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    public static class IntegerConverter implements RowMapper<Integer> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.INTEGER;
        }

        @Override
        public Integer fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getInt(columnIndex);
        }

        @Override
        public void fillValues(Integer value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    public static class BooleanConverter implements RowMapper<Boolean> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.INTEGER;
        }

        @Override
        public Boolean fromCursor(Cursor cursor, int columnIndex) {
            Boolean result = false;
            try {
                // Reads the column as an int and treats only 1 as true, so 0, 2 and -1 all give
                // false.
                result = cursor.getInt(columnIndex) == 1;
            } catch (NumberFormatException e) {
                // If the int read throws NumberFormatException, the column is read as text instead
                // and only the exact lowercase string "true" counts as true, so "True" gives
                // false.
                result = "true".equals(cursor.getString(columnIndex));
            }
            return result;
        }

        @Override
        public void fillValues(Boolean value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    /**
     * Keeps a Date as its millisecond count in an INTEGER column; fillValues writes getTime() and
     * fromCursor rebuilds the Date from the same long, so the value survives a round trip to the
     * millisecond.
     */
    public static class DateConverter implements RowMapper<Date> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.INTEGER;
        }

        @Override
        public Date fromCursor(Cursor cursor, int columnIndex) {
            return new Date(cursor.getLong(columnIndex));
        }

        @Override
        public void fillValues(Date value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value.getTime());
        }
    }

    /**
     * Long values use INTEGER columns read with getLong, which holds the full 64-bit range.
     */
    public static class LongConverter implements RowMapper<Long> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.INTEGER;
        }

        @Override
        public Long fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }

        @Override
        public void fillValues(Long value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    public static class FloatConverter implements RowMapper<Float> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.REAL;
        }

        @Override
        public Float fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getFloat(columnIndex);
        }

        @Override
        public void fillValues(Float value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    public static class DoubleConverter implements RowMapper<Double> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.REAL;
        }

        @Override
        public Double fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getDouble(columnIndex);
        }

        @Override
        public void fillValues(Double value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    public static class ShortConverter implements RowMapper<Short> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.REAL;
        }

        @Override
        public Short fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getShort(columnIndex);
        }

        @Override
        public void fillValues(Short value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    /**
     * Reads the column as an int and narrows it with a cast that keeps only the low 8 bits: a
     * stored 300 (0x12C) comes back as 44 (0x2C), and 200 comes back as -56.
     */
    public static class ByteConverter implements RowMapper<Byte> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.INTEGER;
        }

        @Override
        public Byte fromCursor(Cursor cursor, int columnIndex) {
            return (byte) cursor.getInt(columnIndex);
        }

        @Override
        public void fillValues(Byte value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    /**
     * Passes byte arrays straight through as a BLOB column with no conversion.
     */
    public static class ByteArrayConverter implements RowMapper<byte[]> {
        @Override
        public EntityTable.ColumnType getSchema() {
            return EntityTable.ColumnType.BLOB;
        }

        @Override
        public byte[] fromCursor(Cursor cursor, int columnIndex) {
            return cursor.getBlob(columnIndex);
        }

        @Override
        public void fillValues(byte[] value, String columnName, ContentValues contentValues) {
            contentValues.put(columnName, value);
        }
    }

    /**
     * Lookup table used by resolveAdapter, sized 25 for its 19 entries; the primitive and boxed
     * keys each get their own converter instance, and these behave identically since the
     * converters hold no state.
     */
    public static HashMap<Type, RowMapper<?>> CONVERTERS = new HashMap<Type, RowMapper<?>>(25);

    static {
        CONVERTERS.put(BigDecimal.class, new BigDecimalConverter());
        CONVERTERS.put(BigInteger.class, new BigIntegerConverter());
        CONVERTERS.put(String.class, new StringConverter());
        CONVERTERS.put(int.class, new IntegerConverter());
        CONVERTERS.put(Integer.class, new IntegerConverter());
        CONVERTERS.put(float.class, new FloatConverter());
        CONVERTERS.put(Float.class, new FloatConverter());
        CONVERTERS.put(short.class, new ShortConverter());
        CONVERTERS.put(Short.class, new ShortConverter());
        CONVERTERS.put(double.class, new DoubleConverter());
        CONVERTERS.put(Double.class, new DoubleConverter());
        CONVERTERS.put(long.class, new LongConverter());
        CONVERTERS.put(Long.class, new LongConverter());
        CONVERTERS.put(byte.class, new ByteConverter());
        CONVERTERS.put(Byte.class, new ByteConverter());
        CONVERTERS.put(byte[].class, new ByteArrayConverter()); // Blob type support.
        CONVERTERS.put(boolean.class, new BooleanConverter());
        CONVERTERS.put(Boolean.class, new BooleanConverter());
        CONVERTERS.put(Date.class, new DateConverter());
    }

    @Override
    public RowMapper<?> resolveAdapter(Cupboard config, Type type) {
        // Types that are not a Class, such as parameterized types like List<String>, are turned
        // away first, since the map is keyed by Class objects only; a Class missing from the map
        // also yields null from get.
        if (!(type instanceof Class)) {
            return null;
        }
        return CONVERTERS.get(type);
    }
}
