/*
 * Binds a t1 owner, an index and a selector. When a receives a target, it casts the target to x1
 * and forwards owner, index and target to b0.a for selector 0, or to b0.b for any other selector.
 */
package unnamed;

public final class ExoSampleConsumer implements com.zmaticoo.sdk.video.exo.util.m {
    public final byte outerType;
    public final com.zmaticoo.sdk.video.exo.t1 outer;
    public final int index;

    public ExoSampleConsumer(final com.zmaticoo.sdk.video.exo.t1 outer, final int index, final byte type) {
        this.outerType = type;
        this.outer = outer;
        this.index = index;
    }

    public final void a(final Object target) {
        byte type = this.outerType;
        int index = this.index;
        com.zmaticoo.sdk.video.exo.t1 owner = this.outer;
        // A target that is not an x1 fails here with ClassCastException, before either branch
        // runs.
        com.zmaticoo.sdk.video.exo.x1 listener = (com.zmaticoo.sdk.video.exo.x1)target;
        switch(type) {
            case 0:
                com.zmaticoo.sdk.video.exo.b0.a(owner, index, listener);
                break;
            default:
                com.zmaticoo.sdk.video.exo.b0.b(owner, index, listener);
        }

    }
}
