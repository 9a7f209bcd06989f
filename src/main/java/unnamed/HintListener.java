/*
 * Extends KeyValueStore with a callback that receives two strings.
 */
package unnamed;

public
interface HintListener extends KeyValueStore {
    void onHint(String s, String s1);
}
