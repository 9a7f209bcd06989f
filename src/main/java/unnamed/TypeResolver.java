package unnamed;

/**
 * Looks up an element by its typed key.
 */
public interface TypeResolver {
    /**
     * @param apply the key of the element
     * @return the element for the key
     */
    <E extends ChildResolver> E resolve(Token<E> apply);
    /**
     * An element that is itself a resolver.
     */
    interface ChildResolver extends TypeResolver {
    }
    /**
     * Typed key of an element.
     */
    interface Token<E extends ChildResolver> {

    }
}
