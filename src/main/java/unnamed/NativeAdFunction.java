/*
 * Function adapter that applies one of nine static AppLovinNativeAdImpl methods to its input,
 * always passing the held native ad first. The mode byte, fixed at construction, chooses the
 * method and the required input type. Mode 1 takes a JSONArray and every other mode takes an m5
 * value; a type mismatch fails with ClassCastException.
 */
package unnamed;

import androidx.arch.core.util.Function;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import org.json.JSONArray;

public final class NativeAdFunction implements Function {
    public final byte mode;
    /**
     * Passed unchanged as the first argument in every branch.
     */
    public final AppLovinNativeAdImpl nativeAd;

    public NativeAdFunction(AppLovinNativeAdImpl appLovinNativeAdImpl, byte b) {
        this.mode = b;
        this.nativeAd = appLovinNativeAdImpl;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.mode;
        AppLovinNativeAdImpl appLovinNativeAdImpl = this.nativeAd;
        switch (b) {
            case 0:
                return AppLovinNativeAdImpl.a(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 1:
                return AppLovinNativeAdImpl.t(appLovinNativeAdImpl, (JSONArray) obj);
            case 2:
                return AppLovinNativeAdImpl.r(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 3:
                return AppLovinNativeAdImpl.c(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 4:
                return AppLovinNativeAdImpl.d(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 5:
                return AppLovinNativeAdImpl.b(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 6:
                return AppLovinNativeAdImpl.v(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            case 7:
                return AppLovinNativeAdImpl.q(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
            // Any mode outside 0 to 7 reaches s.
            default:
                return AppLovinNativeAdImpl.s(appLovinNativeAdImpl, (com.applovin.impl.m5) obj);
        }
    }
}
