/*
 * A value sink that keeps the last string written as its value and ignores short writes.
 */
package unnamed;

public class NamedStringItem extends HeaderStore implements ValueSink {
    public String value;

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void writeShort(short s) {
    }

    @Override
    public void writeString(String value) {
        this.value = value;
    }
}
