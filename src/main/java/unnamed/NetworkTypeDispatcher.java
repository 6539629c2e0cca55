/*
 * Network-type listener that forwards each change to a bandwidth meter held as a plain Object. The
 * opcode says which meter class the target is and which static handler gets it with the new
 * network type.
 */
package unnamed;

import io.bidmachine.media3.common.util.NetworkTypeObserver;
import io.bidmachine.media3.exoplayer.upstream.DefaultBandwidthMeter;
import io.bidmachine.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter;

public final class NetworkTypeDispatcher implements NetworkTypeObserver.Listener {
    public final Object target;
    public final byte opcode;
    
    public NetworkTypeDispatcher(Object target, byte opcode) {
        this.opcode = opcode;
        this.target = target;
    }
    
    @Override // io.bidmachine.media3.common.util.NetworkTypeObserver$Listener
    public final void onNetworkTypeChanged(int networkType) {
        // The target is cast only here, so a target that doesn't match its opcode fails with
        // ClassCastException on the first network change, not when the dispatcher is built.
        switch (this.opcode) {
            case 0: {
                DefaultBandwidthMeter.a((DefaultBandwidthMeter) target, networkType);
                return;
            }
            default: {
                ExperimentalBandwidthMeter.a((ExperimentalBandwidthMeter) target, networkType);
                return;
            }
        }
    }
}
