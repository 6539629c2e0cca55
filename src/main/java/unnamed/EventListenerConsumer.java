/*
 * Consumer applied to an interstitial EventListener. It captures an EventListenerNotifications
 * instance and a Throwable, then forwards the listener with both to EventListenerNotifications.g
 * for code 0 or to .c for any other code.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class EventListenerConsumer implements Consumer {
    public final byte type;
    public final EventListenerNotifications notifications;
    public final Throwable error;

    public EventListenerConsumer(EventListenerNotifications eventListenerNotifications, Throwable th, byte b) {
        this.type = b;
        this.notifications = eventListenerNotifications;
        this.error = th;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                // The listener arrives as the accepted object, so each listener passed to accept
                // receives the same captured error.
                EventListenerNotifications.g((EventListener) obj, this.notifications, this.error);
                return;
            default:
                EventListenerNotifications.c((EventListener) obj, this.notifications, this.error);
                return;
        }
    }
}
