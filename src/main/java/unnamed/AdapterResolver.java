package unnamed;

import java.lang.reflect.Type;

public interface AdapterResolver {

    /**
     * Gives the RowMapper for a Java type under the given config.
     */
    RowMapper<?> resolveAdapter(MapperConfig config, Type type);

}
