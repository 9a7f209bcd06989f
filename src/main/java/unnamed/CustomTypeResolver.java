/*
 * Resolves enum-typed fields by asking cupboard's enum converter factory for a converter and
 * wrapping it with ConverterRowMapper.of, so other types resolve to null.
 */
package unnamed;

import java.lang.reflect.Type;
import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.internal.convert.EnumFieldConverterFactory;

/**
 * Enum fields, through cupboard's enum converter factory.
 */
public class CustomTypeResolver implements AdapterResolver {
    @Override
    public RowMapper<?> resolveAdapter(Cupboard config, Type type) {
        // A new factory is created on each call.
        return ConverterRowMapper.of(new EnumFieldConverterFactory().create(config, type));
    }
}
