/*
 * Base for Kotlin property references with one receiver. The reflected callable is resolved
 * through Reflection.property1, and invoking the reference with a receiver reads the property
 * through get.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class SingleArgPropertyRef extends PropertyReference1 implements KProperty1 {
    public SingleArgPropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KProperty1.Getter getGetter() {
        // Casts the resolved callable to KProperty1 and delegates to it, so a subclass must
        // resolve to a one-receiver property.
        return ((KProperty1) getReflected()).getGetter();
    }

    @Override
    protected KCallable computeReflected() {
        // Resolves this reference through Reflection and returns the resolved callable.
        return Reflection.property1(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
