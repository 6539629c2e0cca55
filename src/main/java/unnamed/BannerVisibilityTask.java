/*
 * Wraps a banner and a byte so that showing or hiding its view can be handed around as a Runnable;
 * the byte chosen at construction fixes the direction.
 */
package unnamed;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public final class BannerVisibilityTask implements Runnable {

    public final BannerStandard banner;
    public final byte kind;

    public BannerVisibilityTask(BannerStandard banner, byte kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        BannerStandard banner = this.banner;
        // Code 0 shows the banner view; any other value hides it.
        switch (kind) {
            case 0:
                banner.showBannerViewImpl();
                return;
            default:
                banner.hideBannerViewImpl();
        }
    }
}
