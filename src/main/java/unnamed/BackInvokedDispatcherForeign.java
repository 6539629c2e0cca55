package unnamed;

import androidx.navigationevent.OnBackInvokedInput;
import com.google.android.material.motion.MaterialBackHandler;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.ironsource.sdk.controller.ControllerActivity;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import io.bidmachine.rendering.internal.AdActivity;

// Foreign cases of BackInvokedDispatcher, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class BackInvokedDispatcherForeign {
    // BackInvokedDispatcher, first commit lines 17-18
 * Back-gesture callback shared by many screens; kinds 0 to 9 are explicit, and any other value
 * treats target as an InterstitialActivity.
}
