/*
 * A Consumer that passes its stored Boolean together with the consumed object to one static
 * method, chosen by kind. Kind 0 calls BannerViewModel.o. Kinds 1 and 2 call
 * InterstitialAdActivity.g and InterstitialAdActivity.a. Kind 3 calls MraidInteractor.k. Kind 4
 * calls MraidPresenterImpl.j. Any other kind calls SmaatoSdkViewModel.c.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;

public final class ConsumerDispatcher implements Consumer {
    /**
     * The value is a boxed Boolean and is forwarded as is, so null reaches the target method.
     */
    public final Boolean value;
    public final byte kind;

    public ConsumerDispatcher(Boolean value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object object) {
        // The expected type of the consumed object depends on kind: Consumer, ImageButton,
        // TextView or MraidInteractor.Callback. A mismatch throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                BannerViewModel.o(value, (Consumer) object);
                return;
            case 1:
                InterstitialAdActivity.g(value, (ImageButton) object);
                return;
            case 2:
                InterstitialAdActivity.a(value, (TextView) object);
                return;
            case 3:
                MraidInteractor.k(value, (MraidInteractor.Callback) object);
                return;
            case 4:
                MraidPresenterImpl.j(value, (Consumer) object);
                return;
            default: {
                Boolean value = this.value;
                SmaatoSdkViewModel.c(value, (Consumer) object);
                return;
            }
        }
    }
}
