/*
 * TextOutput that passes every cue group it receives to DefaultRendererCapabilitiesList.Factory.b
 * and keeps no state.
 */
package unnamed;

import io.bidmachine.media3.common.text.CueGroup;
import io.bidmachine.media3.exoplayer.DefaultRendererCapabilitiesList;
import io.bidmachine.media3.exoplayer.text.TextOutput;

public final class CueOutput implements TextOutput {
	@Override
	public void onCues(CueGroup cueGroup) {
		DefaultRendererCapabilitiesList.Factory.b(cueGroup);
	}
}
