/*
 * Runnable that holds a Context and, when run, passes it to exactly one static call chosen by
 * kind. Kinds 0 to 13 each have their own case that returns at once. Any other value, such as 14
 * or a negative byte, skips the switch and reaches the call after it. Ordering and threading are
 * decided by whoever posts the task.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.chartboost.sdk.Chartboost;
import com.google.firebase.functions.FirebaseFunctions;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;

import io.bidmachine.AdRequest;

import net.pubnative.lite.sdk.utils.SoundUtils;
import net.pubnative.lite.sdk.vpaid.utils.FileUtils;

public final class InitTaskRunnable
implements Runnable {
    public final byte kind;
    public final Context context;

    public InitTaskRunnable(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        // Each case ends in return, so at most one call runs per run(), and no case falls through
        // into the next.
        switch (this.kind) {
            case 0: {
                AdRequest.d(context);
                return;
            }
            // Cases 1 and 2, and likewise 8 and 9, call two different static methods of the same
            // class with the same context.
            case 1: {
                AppCompatDelegate.a(context);
                return;
            }
            case 2: {
                AppCompatDelegate.b(context);
                return;
            }
            case 3: {
                Chartboost.a(context);
                return;
            }
            case 4: {
                DtbOmSdkSessionManager.f(context);
                return;
            }
            case 5: {
                FileUtils.a(context);
                return;
            }
            case 6: {
                FirebaseFunctions.Companion.a(context);
                return;
            }
            case 7: {
                OMViewabilityPlugin.e(context);
                return;
            }
            case 8: {
                ProfileInstallerInitializer.b(context);
                return;
            }
            case 9: {
                ProfileInstallerInitializer.a(context);
                return;
            }
			case 10: {
                SoundUtils.a(context);
                return;
            }
            case 11: {
                com.my.tracker.obfuscated.b1.e(context);
                return;
            }
            case 12: {
                com.applovin.impl.i1.c(context);
                return;
            }
            case 13: {
                com.startapp.sdk.internal.jh.e(context);
                return;
            }
        }
        // Reached only when kind lies outside 0 to 13, so this line acts as the default branch;
        // for example, kind 14 ends here.
        com.my.target.kg.c(context);
    }
}
