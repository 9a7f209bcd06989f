package unnamed;

/**
 * A three-argument callback over untyped Objects; callers cast arguments and result.
 */
public interface TriFunction {

    Object invoke(Object p1, Object p2, Object p3);

}
