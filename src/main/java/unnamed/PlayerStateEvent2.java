/*
 * Carries a SimpleBasePlayer.State and an event code. On invoke, it passes that state and the
 * listener, cast to Player.Listener, to one of twenty-seven static SimpleBasePlayer methods picked
 * by the code.
 */
package unnamed;

import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.util.ListenerSet;

public final class PlayerStateEvent2 implements ListenerSet.Event {
    /**
     * Stored by reference at construction. Every listener this event is invoked with receives the
     * same State object.
     */
    public final SimpleBasePlayer.State state;
    /**
     * Codes 0 through 25 each map to their own method. For example, 3 calls j0 and 25 calls g.
     * Code 26 and any other value fall to the default, which calls l.
     */
    public final byte eventType;

    public PlayerStateEvent2(SimpleBasePlayer.State state, byte eventType) {
        this.eventType = eventType;
        this.state = state;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            // Every branch casts the listener to Player.Listener, so any other object throws
            // ClassCastException before the SimpleBasePlayer method runs.
            case 0:
                SimpleBasePlayer.r(state, (Player.Listener) listener);
                return;
            case 1:
                SimpleBasePlayer.R(state, (Player.Listener) listener);
                return;
            case 2:
                SimpleBasePlayer.p(state, (Player.Listener) listener);
                return;
            case 3:
                SimpleBasePlayer.j0(state, (Player.Listener) listener);
                return;
            case 4:
                SimpleBasePlayer.q(state, (Player.Listener) listener);
                return;
            case 5:
                SimpleBasePlayer.g0(state, (Player.Listener) listener);
                return;
            case 6:
                SimpleBasePlayer.Y(state, (Player.Listener) listener);
                return;
            case 7:
                SimpleBasePlayer.m(state, (Player.Listener) listener);
                return;
            case 8:
                SimpleBasePlayer.F(state, (Player.Listener) listener);
                return;
            case 9:
                SimpleBasePlayer.a0(state, (Player.Listener) listener);
                return;
            case 10:
                SimpleBasePlayer.z(state, (Player.Listener) listener);
                return;
            case 11:
                SimpleBasePlayer.A(state, (Player.Listener) listener);
                return;
            case 12:
                SimpleBasePlayer.n(state, (Player.Listener) listener);
                return;
            case 13:
                SimpleBasePlayer.K(state, (Player.Listener) listener);
                return;
            case 14:
                SimpleBasePlayer.Q(state, (Player.Listener) listener);
                return;
            case 15:
                SimpleBasePlayer.u(state, (Player.Listener) listener);
                return;
            case 16:
                SimpleBasePlayer.C(state, (Player.Listener) listener);
                return;
            case 17:
                SimpleBasePlayer.f(state, (Player.Listener) listener);
                return;
            case 18:
                SimpleBasePlayer.e(state, (Player.Listener) listener);
                return;
            case 19:
                SimpleBasePlayer.x(state, (Player.Listener) listener);
                return;
            case 20:
                SimpleBasePlayer.f0(state, (Player.Listener) listener);
                return;
            case 21:
                SimpleBasePlayer.i(state, (Player.Listener) listener);
                return;
            case 22:
                SimpleBasePlayer.H(state, (Player.Listener) listener);
                return;
            case 23:
                SimpleBasePlayer.X(state, (Player.Listener) listener);
                return;
            case 24:
                SimpleBasePlayer.Z(state, (Player.Listener) listener);
                return;
            case 25:
                SimpleBasePlayer.g(state, (Player.Listener) listener);
                return;
            default:
                SimpleBasePlayer.l(state, (Player.Listener) listener);
                return;
        }
    }
}
