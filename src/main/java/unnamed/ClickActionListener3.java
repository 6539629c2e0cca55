/*
 * Turns a click into one of four actions chosen by the kind byte fixed at construction. Kinds 1
 * and 6 both read the shared static CacheRegistry.cachedSignature: kind 1 uses its store, kind 6
 * its source. Kind 2 first checks UsbDeviceManager.activeDeviceRef, and kind 3 hands work to a
 * coroutine. Failures in the clipboard and sheet paths are caught and dropped, so a failing click
 * shows nothing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.Dispatchers;

/**
 * One click handler shared by several views: 1 copies the erasure digest, 2 opens a disk image,
 * 3 starts a background task, 6 opens the erasure report sheet. Other kinds do nothing.
 */
public final class ClickActionListener3 implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 1, 2, 3 or 6 makes every click a no-op.
     */
    public final byte kind;

    /**
     * The sheet argument is not stored; this constructor always produces the digest-copy behaviour
     * of kind 1.
     */
    public ClickActionListener3(ErasureReportSheet sheet) {
        this.kind = 1;
    }

    public ClickActionListener3(byte c) {
        this.kind = c;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 1:
                // Reads the shared static once into a local, so the null check and the field read
                // below see the same object even if the static is replaced meanwhile.
                CacheRegistry snapshot = CacheRegistry.cachedSignature;
                IntegrityInfo cached = null;
                if (snapshot != null) {
                    cached = snapshot.store;
                }
                if (cached != null) {
                    // Any Throwable from here on, such as a missing clipboard service or a failed
                    // cast, is caught below and the click ends silently with no message.
                    try {
                        AtomicReference atomicReference = MyApplication.instanceRef;
                        Object systemService = AppUtils.requireApplication().getSystemService("clipboard");
                        // Throws NullPointerException when getSystemService returned null, which
                        // the catch turns into a silent no-op.
                        systemService.getClass();
                        ClipboardManager clipboardManager = (ClipboardManager) systemService;
                        DialogHelper obj1 = DialogHelper.INSTANCE;
                        // The clip label is the localized digest label string and the clip text is
                        // the cached digestHex value.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(DialogHelper.getString2(R.string.erasure_report_label_digest), cached.digestHex));
                        DriveUtils.showMessage(DialogHelper.getString2(R.string.erasure_report_copied));
                    } catch (Throwable t) {
                    }
                }
                return;
            case 2:
                // While a device reference is still held, the picker is not opened and the user is
                // asked to eject first.
                if (UsbDeviceManager.activeDeviceRef.get() != null) {
                    DialogHelper obj2 = DialogHelper.INSTANCE;
                    DriveUtils.showMessage(DialogHelper.getString2(R.string.main_please_eject_current_device_first));
                } else {
                    DialogHelper obj3 = DialogHelper.INSTANCE;

                    // The picker gets the mode string "rw" and a ProbeAction callback for the
                    // chosen file.
                    obj3.pickFile("rw", new ProbeAction(2, null, (byte) 2));
                }
                return;
            case 3:
                kotlinx.coroutines.CoroutineDispatcher obj4 = CoroutineDefaults.defaultSource;
                // The task is launched on a scope built on Dispatchers.IO, so it runs off the main
                // thread.
                Coroutines.launch(ListFactory.create(Dispatchers.getIO()), null, null, new BackgroundTaskCoroutine(2, null, (byte) 28), 3);
                return;
            case 6:
                Object obj5 = MyMainActivity.instance;
                FragmentActivity activity = MyMainActivity.instance;
                // With no live activity instance there is no FragmentManager to show the sheet on,
                // so the click does nothing.
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        CacheRegistry obj6 = CacheRegistry.cachedSignature;
                        Object snapshotProvider = null;
                        if (obj6 != null) {
                            snapshotProvider = obj6.source;
                        }
                        // The sheet is offered only when the cached registry exists and its source
                        // is non-null.
                        if (snapshotProvider != null) {
                            try {
                                String str = "ErasureReportSheet";
                                // Looking up the tag first stops repeated taps from stacking a
                                // second sheet on top of an open one.
                                if (fragmentManager.findFragmentByTag(str) == null) {
                                    ErasureReportSheet sheet = new ErasureReportSheet();
                                    sheet.show(fragmentManager, str);
                                }
                            } catch (Throwable t) {
                            }
                        }
                    }
                }
                return;
            default:
        }
    }
}
