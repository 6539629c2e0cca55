package unnamed;

/**
 * A function of four arguments.
 */
public interface QuadFunction extends FunctionMarker {
    /**
     * Arguments and result are untyped; callers cast to the types they expect.
     */
    Object invoke(Object p0, Object p1, Object p2, Object p3);
}
