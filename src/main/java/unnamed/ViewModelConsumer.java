/*
 * Consumer that feeds an ad load outcome back into an interstitial view model. Kind 0 treats the
 * input as a successful AdResponse, and any other kind treats it as a failure Throwable passed to
 * a static helper.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;

public final class ViewModelConsumer implements Consumer {
    public final byte kind;
    public final InterstitialAdBaseViewModel viewModel;

    public ViewModelConsumer(InterstitialAdBaseViewModel interstitialAdBaseViewModel, byte b) {
        this.kind = b;
        this.viewModel = interstitialAdBaseViewModel;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // The kind must match what the caller passes, or the cast fails with ClassCastException.
        switch (this.kind) {
            case 0:
                this.viewModel.onAdLoadingSucceeded((AdResponse) obj);
                return;
            default:
                InterstitialAdBaseViewModel.g(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
