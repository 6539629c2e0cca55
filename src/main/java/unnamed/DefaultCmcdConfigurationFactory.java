/*
 * Supplies CMCD configurations for media items by handing each item to the static helper a on the
 * CmcdConfiguration.Factory interface.
 */
package unnamed;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration;

public final class DefaultCmcdConfigurationFactory implements CmcdConfiguration.Factory {
    @Override // io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration.Factory
    public final CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem) {
        return CmcdConfiguration.Factory.a(mediaItem);
    }
}
