/*
 * Saves a switch's checked state to shared preferences under the key erasure_report_auto_open each
 * time the state changes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class ErasureReportToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // A null view throws here, outside the try, so that failure is not swallowed.
        view.getClass();

        try {
            SharedPreferences prefs = DialogHelper.prefs;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("erasure_report_auto_open", isChecked);
            edit.apply();
        } catch (Throwable ignored) {
        }

    }
}
