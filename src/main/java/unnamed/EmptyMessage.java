/*
 * Subclasses e5 without adding fields or methods, so it behaves exactly as its base.
 */
package unnamed;

public final class EmptyMessage extends com.explorestack.protobuf.e5 {}
