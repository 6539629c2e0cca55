/*
 * Carries an int type and a mute flag into two callback interfaces. get_2 passes both to
 * MediaView.f, and invoke passes them, along with its cast argument, to yads.sm0.a.
 */
package unnamed;

import io.bidmachine.nativead.view.MediaView;
import io.bidmachine.utils.lazy.LazyValue;

public final  class MediaViewCallback implements LazyValue, yads.xd1 {
    public final int adType;
    public final boolean muted;

    @Override
    public Object get_2() {
        return MediaView.f(this.adType, this.muted);
    }

    @Override
    public void invoke(Object o) {
        boolean muted = this.muted;
        // An argument that is not a yads.oc2 throws ClassCastException here.
        yads.oc2 assets = (yads.oc2) o;
        yads.sm0.a(this.adType, muted, assets);
    }

    public MediaViewCallback(int type, boolean muted) {
        this.adType = type;
        this.muted = muted;
    }

}
