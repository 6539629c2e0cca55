/*
 * Four distinct shared instances of a ChdmanOption subtype that adds no fields or methods of its
 * own.
 */
package unnamed;

public final class SingletonType extends ChdmanOption {
    public static final SingletonType FIRST = new SingletonType();
    public static final SingletonType SECOND = new SingletonType();
    public static final SingletonType THIRD = new SingletonType();
    public static final SingletonType FOURTH = new SingletonType();
}
