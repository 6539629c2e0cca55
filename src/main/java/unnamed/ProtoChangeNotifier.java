/*
 * Forwards every markDirty call directly to onChanged on the owner given at construction.
 */
package unnamed;

public final class ProtoChangeNotifier implements com.explorestack.protobuf.g3 {
    public final com.explorestack.protobuf.f3 owner;

    public ProtoChangeNotifier(com.explorestack.protobuf.f3 owner) {
        this.owner = owner;
    }

    @Override // com.explorestack.protobuf.g3
    public final void markDirty() {
        this.owner.onChanged();
    }
}
