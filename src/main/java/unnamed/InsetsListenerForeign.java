package unnamed;

import com.inmobi.media.So;
import com.torbera.usbtools.R$color;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import net.pubnative.lite.sdk.utils.ViewUtils;

// Foreign cases of InsetsListener, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class InsetsListenerForeign {
    // InsetsListener, first commit lines 36-43
                view.setBackgroundColor(ContextCompat.getColor(mainActivity, R$color.colorPrimaryDark));
                return windowInsets;
            case 2:
                return So.a((So) obj, view, windowInsets);
            case 3:
                return ViewUtils.a((View) obj, view, windowInsets);
            default:
                return com.applovin.impl.j8.b((com.applovin.impl.sdk.l) obj, view, windowInsets);
}
