/*
 * Adapts a banner request's completion callback: onFinished forwards the request, the wrapped
 * callback, the creator and the string to one of two static BannerRequest methods.
 */
package unnamed;

import com.startapp.sdk.ads.banner.BannerCreator;
import com.startapp.sdk.ads.banner.BannerRequest;

public final class BannerFinishedCallback implements BannerRequest.Callback {
    public final byte mode;
    public final BannerRequest.Callback callback;
    public final BannerRequest request;

    public BannerFinishedCallback(BannerRequest bannerRequest, BannerRequest.Callback callback2, byte b) {
        this.mode = b;
        this.request = bannerRequest;
        this.callback = callback2;
    }

    @Override
    public final void onFinished(BannerCreator bannerCreator, String str) {
        // Mode 0 goes to d; every other mode value goes to b.
        switch (this.mode) {
            case 0:
                BannerRequest.d(this.request, this.callback, bannerCreator, str);
                return;
            default:
                BannerRequest.b(this.request, this.callback, bannerCreator, str);
                return;
        }
    }
}
