/*
 * Single Consumer class used for four kinds of activity callbacks on a FragmentManager. The kind
 * byte decides how the incoming value is cast and which static FragmentManager method receives it
 * along with the manager.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConsumer implements Consumer {
    public final byte kind;
    public final FragmentManager manager;

    public FragmentManagerConsumer(FragmentManager fragmentManager, byte b) {
        this.kind = b;
        this.manager = fragmentManager;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // Kind 0 expects a Configuration, 1 an Integer, 2 multi-window mode info, and any other
        // value picture-in-picture info; a value of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                FragmentManager.f(this.manager, (Configuration) obj);
                return;
            case 1:
                FragmentManager.a(this.manager, (Integer) obj);
                return;
            case 2:
                FragmentManager.e(this.manager, (MultiWindowModeChangedInfo) obj);
                return;
            default:
                FragmentManager.d(this.manager, (PictureInPictureModeChangedInfo) obj);
                return;
        }
    }
}
