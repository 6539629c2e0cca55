/*
 * Runnable that hands the stored token listener to one of three static ads SDK entry points chosen
 * by the action byte. Action 0 and action 1 select two UnityAds methods, and any other value
 * selects the UnityAdsImplementation one. Each run makes exactly one call.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;

public final class UnityAdsTokenRunnable implements Runnable {
    public final byte action;
    public final IUnityAdsTokenListener listener;

    public UnityAdsTokenRunnable(IUnityAdsTokenListener iUnityAdsTokenListener, byte b) {
        this.action = b;
        this.listener = iUnityAdsTokenListener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                UnityAds.b(this.listener);
                return;
            case 1:
                UnityAds.f(this.listener);
                return;
            default:
                UnityAdsImplementation.a(this.listener);
                return;
        }
    }
}
