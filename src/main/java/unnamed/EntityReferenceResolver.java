/*
 * Resolves fields that refer to another registered entity by wrapping cupboard's entity field
 * converter through ConverterRowMapper.of, which yields null when the factory rejects the type.
 */
package unnamed;

import java.lang.reflect.Type;
import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.internal.convert.EntityFieldConverterFactory;

/**
 * Fields that hold another registered entity, through cupboard's entity field converter factory.
 */
public class EntityReferenceResolver implements AdapterResolver {
    @Override
    public RowMapper<?> resolveAdapter(Cupboard config, Type type) {
        return ConverterRowMapper.of(new EntityFieldConverterFactory().create(config, type));
    }
}
