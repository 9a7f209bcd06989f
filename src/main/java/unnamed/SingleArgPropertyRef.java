package unnamed;

public abstract class SingleArgPropertyRef extends CallableRef implements UnaryProperty {
    public SingleArgPropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public UnaryProperty.Accessor getAccessor() {
        return ((UnaryProperty) getTarget()).getAccessor();
    }

    @Override
    public Invocable resolve() {
        // Registers this reference with RefFactory and returns itself as the resolved invocable.
        RefFactory.createProperty(this);
        return this;
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference with one receiver is the same as reading the property.
        return get(receiver);
    }
}
