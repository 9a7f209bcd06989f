/*
 * A serializable base holding a name, whose readResolve replaces each deserialized object with
 * whatever NameInterner.intern returns for that name.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class NamedEntity implements Logger2, Serializable {
    private static final long serialVersionUID = 7535258609338176893L;
    public String name;

    @Override
    public String getName() {
        return this.name;
    }

    public Object readResolve() throws ObjectStreamException {
        return NameInterner.intern(getName());
    }
}
