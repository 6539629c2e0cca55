/*
 * ListenerSet.Event that applies one captured SimpleBasePlayer.State to a Player.Listener through
 * one of 25 static SimpleBasePlayer methods chosen by the selector byte. ListenerSet invokes an
 * event once for each registered listener, so a single instance delivers the same state to every
 * listener in the set.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
    /**
     * Selectors 0 to 23 map to named cases; 24 and every other byte take the default call to n.
     */
    public final byte this$0;
    /**
     * Shared, unchanged, across all listeners this event is invoked for.
     */
    public final SimpleBasePlayer.State state;

    /**
     * The byte is stored as given; an out-of-range value is not rejected but is routed to the
     * default case.
     */
    public PlayerStateEvent(SimpleBasePlayer.State state, byte b) {
        this.this$0 = b;
        this.state = state;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // The listener is cast inside each case, so an object that is not a Player.Listener fails
        // with ClassCastException; for example, selector 5 runs SimpleBasePlayer.j(state,
        // listener).
        switch (this.this$0) {
            case 0:
                SimpleBasePlayer.b(this.state, (Player.Listener) obj);
                return;
            case 1:
                SimpleBasePlayer.g(this.state, (Player.Listener) obj);
                return;
            case 2:
                SimpleBasePlayer.X(this.state, (Player.Listener) obj);
                return;
            case 3:
                SimpleBasePlayer.N(this.state, (Player.Listener) obj);
                return;
            case 4:
                SimpleBasePlayer.K(this.state, (Player.Listener) obj);
                return;
            case 5:
                SimpleBasePlayer.j(this.state, (Player.Listener) obj);
                return;
            case 6:
                SimpleBasePlayer.p(this.state, (Player.Listener) obj);
                return;
            case 7:
                SimpleBasePlayer.G(this.state, (Player.Listener) obj);
                return;
            case 8:
                SimpleBasePlayer.W(this.state, (Player.Listener) obj);
                return;
            case 9:
                SimpleBasePlayer.q(this.state, (Player.Listener) obj);
                return;
            case 10:
                SimpleBasePlayer.I(this.state, (Player.Listener) obj);
                return;
            case 11:
                SimpleBasePlayer.T(this.state, (Player.Listener) obj);
                return;
            case 12:
                SimpleBasePlayer.e0(this.state, (Player.Listener) obj);
                return;
            case 13:
                SimpleBasePlayer.w(this.state, (Player.Listener) obj);
                return;
            case 14:
                SimpleBasePlayer.V(this.state, (Player.Listener) obj);
                return;
            case 15:
                SimpleBasePlayer.m(this.state, (Player.Listener) obj);
                return;
            case 16:
                SimpleBasePlayer.f(this.state, (Player.Listener) obj);
                return;
            case 17:
                SimpleBasePlayer.u(this.state, (Player.Listener) obj);
                return;
            case 18:
                SimpleBasePlayer.o(this.state, (Player.Listener) obj);
                return;
            case 19:
                SimpleBasePlayer.d(this.state, (Player.Listener) obj);
                return;
            case 20:
                SimpleBasePlayer.t(this.state, (Player.Listener) obj);
                return;
            case 21:
                SimpleBasePlayer.A(this.state, (Player.Listener) obj);
                return;
            case 22:
                SimpleBasePlayer.h(this.state, (Player.Listener) obj);
                return;
            case 23:
                SimpleBasePlayer.b0(this.state, (Player.Listener) obj);
                return;
            // The default covers selector 24 as well as negative values and anything above 24.
            default:
                SimpleBasePlayer.n(this.state, (Player.Listener) obj);
                return;
        }
    }
}
