/*
 * Runnable that hands a stored initialization listener and throwable to one of two static UnityAds
 * methods, chosen by the type byte.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class InitListenerFailureRunnable implements Runnable {
    public final byte type;
    public final IUnityAdsInitializationListener listener;
    public final Throwable error;

    public InitListenerFailureRunnable(IUnityAdsInitializationListener iUnityAdsInitializationListener, Throwable th, byte b) {
        this.type = b;
        this.listener = iUnityAdsInitializationListener;
        this.error = th;
    }

    @Override
    public final void run() {
        byte b = this.type;
        Throwable th = this.error;
        IUnityAdsInitializationListener iUnityAdsInitializationListener = this.listener;
        // Only type 0 goes to UnityAds.e, and every other value, negative bytes included, goes to
        // UnityAds.d.
        switch (b) {
            case 0:
                UnityAds.e(iUnityAdsInitializationListener, th);
                return;
            default:
                UnityAds.d(iUnityAdsInitializationListener, th);
                return;
        }
    }
}
