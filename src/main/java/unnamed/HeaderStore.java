/*
 * Stores key/value pairs received through onHint in a case-insensitive sorted map for lookup,
 * alongside a body byte array that toBytes returns unchanged.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HeaderStore implements HintListener {
    public TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public byte[] body;

    @Override
    public Iterator<String> keys() {
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public void onHint(String key, String val) {
        headers.put(key, val);
    }

    @Override
    public byte[] toBytes() {
        return body;
    }

    @Override
    public boolean contains(String key) {
        return headers.containsKey(key);
    }

    @Override
    public String get(String key) {
        String s = headers.get(key);
        // A missing key yields an empty string, so use contains to tell a missing key from a
        // stored empty value.
        return (s == null) ? "" : s;
    }
}
