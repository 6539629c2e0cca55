/*
 * TextOutput that hands each CueGroup to a static handler:
 * DefaultRendererCapabilitiesList.Factory.b for type 0, and DownloadHelper.a for any other type
 * byte.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.text.TextOutput;

public final class CueOutputListener implements TextOutput {
    public final byte type;

    public CueOutputListener(final byte type) {
        this.type = type;
    }

    @Override
    public final void onCues(final CueGroup cueGroup) {
        // No cue group is kept, so each onCues call is forwarded at once.
        switch (this.type) {
            default: {
                DownloadHelper.a(cueGroup);
                return;
            }
            case 0: {
                DefaultRendererCapabilitiesList.Factory.b(cueGroup);
                return;
            }
        }
    }
}
