/*
 * Turns one kind of interstitial event notification into a Consumer of EventListener, so a
 * listener can be handed over and notified. The stored notifications object and the listener go to
 * one of nine static EventListenerNotifications methods, chosen by variant.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class ListenerNotifyConsumer implements Consumer {
    // Selects which notification is sent to the listener.
    public final byte variant;
    public final EventListenerNotifications notifications;

    public ListenerNotifyConsumer(EventListenerNotifications eventListenerNotifications, byte variant) {
        this.variant = variant;
        this.notifications = eventListenerNotifications;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // The mapping is fixed by position, not by letter: 0 p, 1 l, 2 k, 3 h, 4 i, 5 d, 6 o, 7 m,
        // and 8 or any other value j. For example, variant 5 calls d. Reordering the cases changes
        // which notification every existing variant sends.
        switch (this.variant) {
            case 0:
                // The argument is cast to EventListener before each call, so any other type throws
                // ClassCastException.
                EventListenerNotifications.p(this.notifications, (EventListener) obj);
                break;
            case 1:
                EventListenerNotifications.l(this.notifications, (EventListener) obj);
                break;
            case 2:
                EventListenerNotifications.k(this.notifications, (EventListener) obj);
                break;
            case 3:
                EventListenerNotifications.h(this.notifications, (EventListener) obj);
                break;
            case 4:
                EventListenerNotifications.i(this.notifications, (EventListener) obj);
                break;
            case 5:
                EventListenerNotifications.d(this.notifications, (EventListener) obj);
                break;
            case 6:
                EventListenerNotifications.o(this.notifications, (EventListener) obj);
                break;
            case 7:
                EventListenerNotifications.m(this.notifications, (EventListener) obj);
                break;
            default:
                EventListenerNotifications.j(this.notifications, (EventListener) obj);
                break;
        }
    }
}
