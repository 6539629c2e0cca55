package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.inmobi.media.So;
import com.torbera.usbtools.MainActivity;
import com.torbera.usbtools.R;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;

import net.pubnative.lite.sdk.utils.ViewUtils;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final byte   tag;
    public final Object target;

    public InsetsListener(Object target, byte tag) {
        this.tag    = tag;
        this.target = target;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        byte tag = this.tag;
        Object obj = this.target;
        switch (tag) {
            case 0:
                return InterstitialAdActivity.i((InterstitialAdActivity) obj, view, windowInsets);
            case 1:
                MainActivity mainActivity = (MainActivity) obj;
                int state = MainActivity.initialState;
                // Only paints the view with colorPrimaryDark. The insets are returned unchanged
                // and not consumed.
                view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorPrimaryDark));
                return windowInsets;
            case 2:
                return So.a((So) obj, view, windowInsets);
            case 3:
                return ViewUtils.a((View) obj, view, windowInsets);
            default:
                return com.applovin.impl.j8.b((com.applovin.impl.sdk.l) obj, view, windowInsets);
        }
    }
}
