/*
 * Gives out new PersonNameExtractor instances, typed as chunked lists of PersonNameEntity, through
 * the static create method on Companion.
 */
package unnamed;

import com.evledex.asrsdk.bean.PersonNameEntity;

public final class PersonNameFactory {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        public Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static ChunkedList<PersonNameEntity> create() {
            return new PersonNameExtractor();
        }
    }
}
