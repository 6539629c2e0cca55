/*
 * Defers one of two static BannerViewModel operations on a captured view model until the Runnable
 * runs, picked by a byte fixed at construction.
 */
package unnamed;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;

public final class BannerRunnable implements Runnable {
    public final byte kind;
    public final BannerViewModel refreshedBanner;

    public BannerRunnable(BannerViewModel bannerViewModel, byte b) {
        this.kind = b;
        this.refreshedBanner = bannerViewModel;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        BannerViewModel bannerViewModel = this.refreshedBanner;
        // kind 0 runs k; every other byte value, not only 1, falls to j.
        switch (b) {
            case 0:
                BannerViewModel.k(bannerViewModel);
                return;
            default:
                BannerViewModel.j(bannerViewModel);
                return;
        }
    }
}
