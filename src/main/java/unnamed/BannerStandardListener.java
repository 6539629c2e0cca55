/*
 * Adapts a BannerStandard to two callback interfaces: the String callback returns
 * BannerStandard.onMraidClickEvent's answer, and the no-argument callback calls the static
 * BannerStandard.e with the banner.
 */
package unnamed;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public final class BannerStandardListener implements com.startapp.sdk.internal.g3, com.startapp.sdk.internal.v1 {
    public final BannerStandard banner;

    public BannerStandardListener(BannerStandard bannerStandard) {
        this.banner = bannerStandard;
    }

    @Override
    public boolean a(String str) {
        return this.banner.onMraidClickEvent(str);
    }

    @Override
    public void a() {
        BannerStandard.e(this.banner);
    }
}
