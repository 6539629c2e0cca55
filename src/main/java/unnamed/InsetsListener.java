/*
 * On each insets pass, paints the view with the app's dark primary color taken from a MainActivity
 * target and passes the insets on.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.torbera.usbtools.MainActivity;
import com.torbera.usbtools.R;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final byte   tag;
    public final Object target;

    public InsetsListener(Object target, byte tag) {
        this.tag    = tag;
        this.target = target;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Kind 1, the app's only kind.
        MainActivity mainActivity = (MainActivity) this.target;
        // ContextCompat resolves the color through the activity's resources; the tag is never
        // read, so any tag behaves the same.
        view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorPrimaryDark));
        // The insets are returned as received, so nothing is consumed here.
        return windowInsets;
    }
}
