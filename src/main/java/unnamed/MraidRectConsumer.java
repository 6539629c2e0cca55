/*
 * Passes a stored rectangle, together with each received MRAID callback, to one of four static
 * MraidInteractor helpers picked by mode: C for 0, l for 1, F for 2, and E for any other value.
 */
package unnamed;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class MraidRectConsumer implements Consumer {
    public final byte mode;
    public final Rect rect;

    public MraidRectConsumer(Rect rect, byte b) {
        this.mode = b;
        this.rect = rect;
    }

    @Override
    public final void accept(Object bridge) {
        byte b = this.mode;
        Rect rect = this.rect;
        // The argument must be a MraidInteractor.Callback; any other type fails at this cast.
        MraidInteractor.Callback callback = (MraidInteractor.Callback) bridge;
        switch (b) {
            case 0: MraidInteractor.C(rect, callback); return;
            case 1: MraidInteractor.l(rect, callback); return;
            case 2: MraidInteractor.F(rect, callback); return;
            default: MraidInteractor.E(rect, callback); return;
        }
    }
}
