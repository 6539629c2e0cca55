/*
 * Saves the erasure verification mode picked in a radio group and then refreshes the host
 * fragment's summary. The checked id maps to a SamplingMode, and its name() is stored under
 * erasure_verification_mode in DialogHelper.prefs.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.torbera.usbtools.R;

public final class ErasureModeListener implements RadioGroup.OnCheckedChangeListener {
    public final WipeFragment host;

    public ErasureModeListener(WipeFragment host) {
        this.host = host;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        WipeFragment wipeFragment = this.host;
        group.getClass();
        // The none and full buttons map directly. Any other id, including -1 when the group is
        // cleared, means SAMPLED.
        SamplingMode samplingMode = checkedId == R.id.radio_wipe_verify_none ? SamplingMode.NONE : checkedId == R.id.radio_wipe_verify_full ? SamplingMode.FULL : SamplingMode.SAMPLED;
        // A failure while writing the preference is swallowed, so the summary below is still
        // refreshed.
        try {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            SharedPreferences.Editor editorEdit = DialogHelper.prefs.edit();
            editorEdit.putString("erasure_verification_mode", samplingMode.name());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editorEdit.apply();
        } catch (Throwable unused) {
        }
        wipeFragment.updateVerificationSummary();
    }
}
