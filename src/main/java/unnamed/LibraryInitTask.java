/*
 * Runs one of thirty fixed static calls, chosen by taskId, whenever the Runnable is executed by a
 * thread or executor. Most branches just call a static method on a bundled library class and
 * ignore any result. Branch 16 looks up the app_name string, branch 22 reads
 * LaunchTasks.firstLaunch, and branch 23 first calls removeCallbacks on injectionRunnable with
 * cleanupRunnable. Because taskId is final, one instance always takes the same branch each time it
 * runs.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

import com.amazon.device.ads.DtbDeviceRegistration;
import com.appodeal.ads.C;
import com.appodeal.ads.J0;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.inmobi.media.E3;
import com.inmobi.media.F5;
import com.inmobi.media.Sk;
import com.inmobi.media.Yk;
import com.inmobi.sdk.InMobiSdk;
import com.torbera.commons.MyApplication;
import com.torbera.commons.R;
import com.my.target.common.MyTargetManager;
import com.smaato.sdk.core.util.fi.FunctionUtils;
import com.smaato.sdk.nativead.model.NativeSomaAdRequest;
import com.vungle.ads.internal.AnalyticsClient;

import io.bidmachine.AdRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class LibraryInitTask implements Runnable {
    /**
     * Set once in the constructor: values 0 to 28 pick their own case, and any other byte,
     * negatives included, runs the default branch.
     */
    public final byte taskId;

    public LibraryInitTask(byte b10) {
        this.taskId = b10;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                AdRequest.j();
                break;
            case 1:
                AdRequest.e();
                break;
            case 2:
                AlarmManagerSchedulerBroadcastReceiver.a();
                break;
            case 3:
                AnalyticsClient.a();
                break;
            case 4:
                AndroidComposeView.Companion.a();
                break;
            case 5:
                CrashlyticsWorker.c();
                break;
            case 6:
                DtbDeviceRegistration.a();
                break;
            case 7:
                E3.a();
                break;
            case 8:
                F5.F();
                break;
            case 9:
                F5.N();
                break;
            case 10:
                F5.P();
                break;
            case 11:
                F5.L();
                break;
            case 12:
                F5.J();
                break;
            case 13:
                F5.H();
                break;
            case 14:
                FunctionUtils.a();
                break;
            case 15:
                InMobiSdk.b();
                break;
            case 16:
                // Branch 16 fetches the app_name string and discards it. Any Throwable from the
                // lookup is ignored, so the branch never fails its runner.
                AtomicReference atomicReference = MyApplication.instanceRef;
                try {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.getString2(R.string.app_name);
                } catch (Throwable unused) {
                }
                break;
            case 17:
                MyTargetManager.e();
                break;
            case 18:
                NativeSomaAdRequest.b();
                break;
            case 19:
                NativeSomaAdRequest.a();
                break;
            // Branch 20 calls nothing, so a task built with 20 finishes at once.
            case 20:
                break;
            case 21:
                Sk.b();
                break;
            case 22:
                LaunchTasks.firstLaunch.get();
                break;
            case 23:
                // The removeCallbacks call happens before firstLaunch is read. In both branch 22
                // and branch 23, the value read from firstLaunch is discarded.
                LaunchTasks.injectionRunnable.removeCallbacks(LaunchTasks.cleanupRunnable);
                LaunchTasks.firstLaunch.get();
                break;
            case 24:
                Yk.d();
                break;
            case 25:
                com.inmobi.media.ai.c();
                break;
            case 26:
                C.a();
                break;
            case 27:
                J0.a();
                break;
            case 28:
                com.appodeal.ads.adapters.bidon.c.c();
                break;
            default:
                com.mbridge.msdk.config.component.common.util.d.d();
                break;
        }
    }
}
