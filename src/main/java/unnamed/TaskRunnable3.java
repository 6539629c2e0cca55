package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.internal.ViewUtils;
import com.ironsource.Kf;
import com.torbera.blockdevice.BlockDevice;
import com.torbera.usbtools.MainActivity;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

import io.appmetrica.analytics.impl.Zb;
import io.bidmachine.ads.networks.mraid.MraidBannerAd;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;

import java.util.concurrent.atomic.AtomicReference;

import yads.sh3;

/**
 * One Runnable for many small tasks. kind picks the static call that gets target and enabled, so
 * target must have the type that branch casts to, or run() throws ClassCastException.
 */
public final class TaskRunnable3 implements Runnable {

    public final Object target;
    public final boolean enabled;
    public final byte kind;

    /**
     * kind is fixed at construction. Values 0 to 17 have their own branch; every other value,
     * negatives included, reaches the default branch.
     */
    public TaskRunnable3(Object target, boolean enabled, byte kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        // Each branch makes one call and returns, so no case falls through into the next.
        switch(kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 1:
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.g((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 2:
                androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.a((androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 3:
                Kf.c((Runnable)target, enabled);
                return;
            case 4:
                {
                    // Kind 4 expects a MainActivity and drives the main screen when storage access
                    // is turned on or off.
                    MainActivity activity = (MainActivity)target;
                    int state = MainActivity.initialState;
                    // Any Throwable in this block goes to CrashReporter instead of leaving run(),
                    // so a failing step never reaches the thread running this task.
                    try {
                        // Once the activity is finishing or destroyed, nothing is handed to
                        // runOnLifecycle and the shared device reference is left untouched.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            BlockDevice device = null;
                            if (enabled) {
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)0));
                                AtomicReference ref = UsbDeviceManager.activeDeviceRef;
                                DeviceHolder holder = (DeviceHolder)ref.get();
                                StorageType storageType;
                                // With no holder, or a holder without a storage type, USB is
                                // assumed.
                                if (holder == null || (storageType = holder.storageType) == null) {
                                    storageType = StorageType.USB;
                                }
                                activity.runOnLifecycle(new SwitchTaskFunction(storageType, activity, (byte)11));
                                // Only the SD card path reads the device reference again. The
                                // shell step runs only when that device is a ShellSession;
                                // otherwise device stays null and the step is skipped.
                                if (storageType == StorageType.SDCARD) {
                                    DeviceHolder current = (DeviceHolder)ref.get();
                                    if (current != null) {
                                        device = current.device;
                                    }
                                    if (device instanceof ShellSession) {
                                        activity.runOnLifecycle(new SwitchTaskFunction(activity, (ShellSession)device, (byte)12));
                                    }
                                }
                                // The updater with 1 is handed over last, after the storage-type
                                // steps.
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)1));
                            } else {
                                // When disabled, the UI update is handed over before the shared
                                // device reference is cleared.
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)2));
                                UsbDeviceManager.activeDeviceRef.set(null);
                            }
                        }
                    } catch (Throwable error) {
                        CrashReporter.report(error);
                    }
                    return;
                }
            case 5:
                MraidBannerAd.a((MraidBannerAd)target, enabled);
                return;
            case 6:
                VastVideoAdPlayerView.c((VastVideoAdPlayerView)target, enabled);
                return;
            case 7:
                ViewUtils.a((View)target, enabled);
                return;
            case 8:
                Zb.a((Zb)target, enabled);
                return;
            case 9:
                com.applovin.impl.adview.a.b((com.applovin.impl.adview.a)target, enabled);
                return;
            case 10:
                com.mbridge.msdk.system.a.d((com.mbridge.msdk.system.a)target, enabled);
                return;
            case 11:
                ((com.startapp.sdk.adsbase.c)target).b(enabled);
                return;
            case 12:
                com.inmobi.media.kh.a((Context)target, enabled);
                return;
            case 13:
                com.applovin.impl.q4.k((com.applovin.impl.q4)target, enabled);
                return;
            case 14:
                com.applovin.impl.s8.d((WebView)target, enabled);
                return;
            case 15:
                sh3.b((ViewGroup)target, enabled);
                return;
            case 16:
                com.my.target.t.a((com.my.target.t)target, enabled);
                return;
            case 17:
                ((yads.uk)target).a(enabled);
                return;
            // This branch also catches any unlisted kind, so a wrong kind shows up here as a cast
            // failure.
            default:
                ((com.zmaticoo.sdk.video.exo.audio.v)target).a(enabled);
        }
    }
}
