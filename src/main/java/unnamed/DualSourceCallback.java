/*
 * Receives a source-and-timeline notification and passes it to a stored target. The target's type
 * depends on variant: 0 means a p1 receiver, and anything else an s0 receiver.
 */
package unnamed;

public final class DualSourceCallback implements com.zmaticoo.sdk.video.exo.source.t {
    // Selects which receiver type the target is treated as.
    public final byte variant;
    public final Object target;

    public DualSourceCallback(Object obj, byte variant) {
        this.variant = variant;
        this.target = obj;
    }

    @Override // com.zmaticoo.sdk.video.exo.source.t
    public final void a(com.zmaticoo.sdk.video.exo.source.a source, com.zmaticoo.sdk.video.exo.q2 timeline) {
        // A target of the wrong type for its variant fails with ClassCastException when a is
        // called, not when the object is built.
        switch (this.variant) {
            case 0:
                ((com.zmaticoo.sdk.video.exo.p1) this.target).a(source, timeline);
                break;
            // The s0 call takes an extra leading argument, which is passed as null ahead of the
            // source and timeline.
            default:
                ((com.zmaticoo.sdk.video.exo.source.s0) this.target).a(null, source, timeline);
                break;
        }
    }
}
