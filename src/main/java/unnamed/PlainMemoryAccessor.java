/*
 * A ListMultimapBase subclass that declares no members of its own.
 */
package unnamed;

public final class PlainMemoryAccessor extends ListMultimapBase {
}
