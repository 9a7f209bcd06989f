/*
 * Factory contract producing a typed EntityTable for a class from Cupboard.
 */
package unnamed;

import nl.qbusict.cupboard.Cupboard;

public interface ServiceCreator {
  public <T> EntityTable<T> createService(Cupboard dataSource, Class<T> clazz);
}
