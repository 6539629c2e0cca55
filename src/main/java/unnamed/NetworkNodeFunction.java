/*
 * Wraps a Guava Network as a Function from an edge to its endpoints. Selector 0 returns the
 * EndpointPair, 1 returns its source and any other value returns its target.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.Network;

public final class NetworkNodeFunction implements Function {
    public final byte v;
    public final Network network;

    public NetworkNodeFunction(Network network, byte b) {
        this.v = b;
        this.network = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.v) {
            case 0:
                return this.network.incidentNodes(obj);
            case 1:
                // Guava defines source and target only for ordered pairs and throws
                // UnsupportedOperationException on an undirected network.
                return this.network.incidentNodes(obj).source();
            default:
                return this.network.incidentNodes(obj).target();
        }
    }
}
