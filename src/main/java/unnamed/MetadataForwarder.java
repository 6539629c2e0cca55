/*
 * MetadataOutput that hands each Metadata it receives straight to the static
 * DefaultRendererCapabilitiesList.Factory.a and keeps no state.
 */
package unnamed;

import io.bidmachine.media3.common.Metadata;
import io.bidmachine.media3.exoplayer.DefaultRendererCapabilitiesList;
import io.bidmachine.media3.exoplayer.metadata.MetadataOutput;

public final class MetadataForwarder implements MetadataOutput {
    @Override
    public final void onMetadata(Metadata metadata) {
        DefaultRendererCapabilitiesList.Factory.a(metadata);
    }
}
