/*
 * Routes a callback value to a VastElementPresenterImpl according to kind. Kind 0 casts the value
 * to a VastElementView and passes it with the presenter to the static method b. Any other kind
 * casts it to a VastElementException and calls onError. A value of the wrong type for the kind
 * throws ClassCastException.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class VastElementConsumer implements Consumer {
    public final byte kind;
    public final VastElementPresenterImpl presenter;

    public VastElementConsumer(VastElementPresenterImpl vastElementPresenterImpl, byte kind) {
        this.kind = kind;
        this.presenter = vastElementPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                VastElementPresenterImpl.b(this.presenter, (VastElementView) obj);
                return;
            default:
                this.presenter.onError((VastElementException) obj);
                return;
        }
    }
}
