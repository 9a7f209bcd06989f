/*
 * Declares one lookup from a Cupboard configuration and a reflected Type to a RowMapper.
 */
package unnamed;

import java.lang.reflect.Type;
import nl.qbusict.cupboard.Cupboard;

public interface AdapterResolver {

    RowMapper<?> resolveAdapter(Cupboard config, Type type);

}
