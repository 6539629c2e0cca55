/*
 * Delivers one rewarded-ad notification to an EventListener through the Consumer interface. The
 * selector fixed at construction picks which of eight static RewardedAdEventListenerNotifications
 * methods receives the notifications object and the listener.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;

public final class RewardedEventDispatcher implements Consumer {
    public final byte outerType;
    public final RewardedAdEventListenerNotifications outer;

    public RewardedEventDispatcher(final RewardedAdEventListenerNotifications outer, final byte type) {
        this.outerType = type;
        this.outer = outer;
    }

    public final void accept(final Object param) {
        byte type = this.outerType;
        RewardedAdEventListenerNotifications notifications = this.outer;
        // The param must be an EventListener; anything else throws ClassCastException at the cast
        // inside the chosen branch, after the selector has been read.
        Object listener = param;
        switch(type) {
            case 0:
                RewardedAdEventListenerNotifications.l(notifications, (EventListener)listener);
                break;
            case 1:
                RewardedAdEventListenerNotifications.a(notifications, (EventListener)listener);
                break;
            case 2:
                RewardedAdEventListenerNotifications.k(notifications, (EventListener)listener);
                break;
            case 3:
                RewardedAdEventListenerNotifications.d(notifications, (EventListener)listener);
                break;
            case 4:
                RewardedAdEventListenerNotifications.i(notifications, (EventListener)listener);
                break;
            case 5:
                RewardedAdEventListenerNotifications.j(notifications, (EventListener)listener);
                break;
            case 6:
                RewardedAdEventListenerNotifications.c(notifications, (EventListener)listener);
                break;
            // Selector 7 and any value outside 0 to 6, negatives included, go to h, so an
            // unexpected selector still dispatches rather than failing.
            default:
                RewardedAdEventListenerNotifications.h(notifications, (EventListener)listener);
        }

    }
}
