/*
 * A final subclass of GeneralUtils that adds no members of its own.
 */
package unnamed;

public final class ContextBoundComponent extends GeneralUtils {
}
