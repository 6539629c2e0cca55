/*
 * Smaato BiConsumer that holds one target object and a byte code. accept casts the target and both
 * arguments to the types the chosen branch needs, then forwards them.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class CallbackBiConsumer implements BiConsumer {
    public final byte type;
    public final Object target;

    public CallbackBiConsumer(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // Code 0 goes to MraidPresenterImpl.f with two strings, and code 1 goes to
        // NativeAdRepository.r with a Uri and an ImageView. Any other code reports an ad violation
        // to a RichMediaAdContentView.Callback. A target or argument of the wrong type fails with
        // ClassCastException.
        switch (this.type) {
            case 0:
                MraidPresenterImpl.f((MraidPresenterImpl) this.target, (String) obj, (String) obj2);
                return;
            case 1:
                NativeAdRepository.r((NativeAdRepository) this.target, (Uri) obj, (ImageView) obj2);
                return;
            default:
                ((RichMediaAdContentView.Callback) this.target).onAdViolation((String) obj, (String) obj2);
                return;
        }
    }
}
