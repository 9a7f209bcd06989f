/*
 * A key-value store that can also report one string label.
 */
package unnamed;

public interface LabelProvider extends KeyValueStore {

  String getLabel();

}
