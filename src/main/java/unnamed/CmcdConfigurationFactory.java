/*
 * Factory that builds a CmcdConfiguration for each MediaItem by handing the item to the static
 * helper CmcdConfiguration.Factory.a and returning that result unchanged.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

public final class CmcdConfigurationFactory implements CmcdConfiguration.Factory {
    @Override
    public final CmcdConfiguration createCmcdConfiguration(final MediaItem mediaItem) {
        final CmcdConfiguration createCmcdConfiguration = CmcdConfiguration.Factory.a(mediaItem);
        return createCmcdConfiguration;
    }
}
