package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty1;

public abstract class SingleArgPropertyRef extends CallableReference implements KProperty1 {
    public SingleArgPropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KProperty1.Accessor getAccessor() {
        return ((KProperty1) getTarget()).getAccessor();
    }

    @Override
    public Invocable resolve() {
        // Registers this reference with RefFactory and returns itself as the resolved invocable.
        Reflection.createProperty(this);
        return this;
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference with one receiver is the same as reading the property.
        return get(receiver);
    }
}
