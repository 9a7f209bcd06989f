/*
 * Base for callable references that record a bound receiver, an owning class, a name and a
 * signature, and that obtain a reflected Invocable from the subclass on demand. getReflected
 * caches the result of computeReflected in a transient field, so it is computed again after
 * deserialization. getReflectedOrThrow treats a subclass that returns itself as lacking reflection
 * support. A NoReceiver singleton marks references that have no bound receiver.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public abstract class FunctionReferenceBase implements Invocable, Serializable {
    public final Object receiver;
    /**
     * Cache for computeReflected; it is null until the first getReflected call, and null again
     * after deserialization because it is transient.
     */
    public transient Invocable reflected;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    public static final Object NO_RECEIVER;

    public abstract Invocable computeReflected();

    public Invocable getReflected() {
        Invocable result = this.reflected;
        if (result == null) {
            result = this.computeReflected();
            this.reflected = result;
        }

        return result;
    }

    public Object getBoundReceiver() {
        return this.receiver;
    }

    public String getName() {
        return this.name;
    }

    public KDeclarationContainer getOwner() {
        KDeclarationContainer container;
        // No owner gives null; isTopLevel picks the package over the class.
        if (this.owner == null) {
            container = null;
        } else if (this.isTopLevel) {
            container = Reflection.getOrCreateKotlinPackage(this.owner);
        } else {
            container = Reflection.getOrCreateKotlinClass(this.owner);
        }

        return container;
    }

    public String getSignature() {
        return this.signature;
    }

    public Invocable getReflectedOrThrow() {
        Invocable reflected = this.getReflected();
        if (reflected == this) {
            throw new KotlinReflectionNotSupportedError();
        } else {
            return reflected;
        }
    }

    public FunctionReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        super();
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public FunctionReferenceBase(Object receiver) {
        // Leaves owner null, so getOwner returns null for references built this way.
        this(receiver, (Class)null, null, null, false);
    }

    public FunctionReferenceBase() {
        // Uses the NO_RECEIVER sentinel rather than null to mean that no receiver is bound.
        this(NO_RECEIVER);
    }

    static {
        FunctionReferenceBase.NoReceiver noReceiver = FunctionReferenceBase.NoReceiver.getInstance();
        NO_RECEIVER = noReceiver;
    }

    public static class NoReceiver implements Serializable {
        public static final FunctionReferenceBase.NoReceiver INSTANCE = new FunctionReferenceBase.NoReceiver();

        public static FunctionReferenceBase.NoReceiver getInstance() {
            return INSTANCE;
        }

        /**
         * Replaces a deserialized copy with INSTANCE, so identity checks against NO_RECEIVER still
         * hold after serialization.
         */
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
