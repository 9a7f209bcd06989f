/*
 * Contract for item lists that render into a StringBuffer and can be cleared.
 */
package unnamed;

import java.util.List;

public interface ChunkedList<T> {

	void writeTo(StringBuffer sb);

	List<T> getItems();

	List<T> getReadOnlyItems();

	void reset();

	void clearItems();

}
