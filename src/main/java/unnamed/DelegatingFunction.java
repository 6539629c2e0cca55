/*
 * Adapts several unrelated operations to one Guava Function. apply casts the stored target and the
 * argument to the types that the kind byte expects, then makes one call. Kinds 0 to 5 are listed,
 * and any other kind treats the target as a Multimap and returns its values for the key. A target
 * or argument of the wrong type fails with ClassCastException when apply runs.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;
import com.google.common.collect.Multimap;
import com.google.common.escape.Escaper;
import com.google.common.graph.AbstractNetwork;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.ValueGraph;

import java.util.Objects;

public final class DelegatingFunction implements Function {

    public final byte kind;
    public final Object target;

    public DelegatingFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {

        byte k = this.kind;
        Object t = this.target;

        switch (k) {

            case 0:
                return ((AbstractNetwork) t).incidentNodes(arg);
            case 1:
                EndpointPair endpointPair = (EndpointPair) arg;
                ValueGraph valueGraph = (ValueGraph) t;
                // With null as the default, a missing edge yields null, and the next line turns
                // that into a NullPointerException instead of returning null.
                Object defaultValue = valueGraph.edgeValueOrDefault(endpointPair.nodeU(), endpointPair.nodeV(), null);
                return  Objects.requireNonNull(defaultValue);
            case 3:
                // Kinds 3, 4 and 5 make the same modifyTrack call against three separate
                // FragmentedMp4Extractor packages. The kind must match the package of the stored
                // extractor and track.
                return ((FragmentedMp4Extractor) t).modifyTrack((Track) arg);

            case 4:
                return ((androidx.media3.extractor.mp4.FragmentedMp4Extractor) t)
                        .modifyTrack((androidx.media3.extractor.mp4.Track) arg);

            case 5:
                return ((io.bidmachine.media3.extractor.mp4.FragmentedMp4Extractor) t)
                        .modifyTrack((io.bidmachine.media3.extractor.mp4.Track) arg);

            case 2:
                return ((Escaper) t).escape((String) arg);

            default:
                return ((Multimap) t).get(arg);

        }
    }
}
