/*
 * Adapts a container's close and skip events to one interstitial view model, calling
 * closeButtonClicked or skipButtonClicked on it. The same instance serves both listener
 * interfaces.
 */
package unnamed;

import net.pubnative.lite.sdk.interstitial.viewModel.InterstitialViewModel;
import net.pubnative.lite.sdk.views.CloseableContainer;

public final class CloseSkipListener implements CloseableContainer.OnCloseListener, CloseableContainer.OnSkipListener {

    public final InterstitialViewModel model;

    public CloseSkipListener(InterstitialViewModel interstitialViewModel) {
        model = interstitialViewModel;
    }

    @Override
    public void onClose() {
        model.closeButtonClicked();
    }

    @Override
    public void onSkip() {
        model.skipButtonClicked();
    }
}
