/*
 * Packs a native ad and its AdInfo into a Runnable that later calls one of two static
 * LevelPlayNativeAd methods with them; kind selects which one.
 */
package unnamed;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdEventTask implements Runnable {

    public final byte kind;
    public final AdInfo adInfo;
    public final LevelPlayNativeAd nativeAd;

    public NativeAdEventTask(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo, byte b) {
        this.kind = b;
        this.nativeAd = levelPlayNativeAd;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        AdInfo adInfo = this.adInfo;
        LevelPlayNativeAd levelPlayNativeAd = this.nativeAd;
        // kind 0 calls d; every other value calls f, so any byte but 0 behaves the same.
        switch (b) {
            case 0:
                LevelPlayNativeAd.d(levelPlayNativeAd, adInfo);
                return;
            default:
                LevelPlayNativeAd.f(levelPlayNativeAd, adInfo);
                return;
        }
    }
}
