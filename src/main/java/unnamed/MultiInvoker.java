/*
 * Adapts two callbacks to Kotlin's Function2, choosing one by the kind byte and casting the stored
 * receiver and both arguments to the types that callback needs. Kind 2 pushes a progress value
 * into an ActivityController's progress dialog. Kind 11 handles a USB permission broadcast and
 * records failures in an AtomicInteger. Any other kind throws, and every Throwable leaves invoke
 * unwrapped through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;


import com.torbera.commons.MyApplication;
import com.torbera.commons.R;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class MultiInvoker implements Function2 {
    public final byte kind;
    public final Object receiver;

    public MultiInvoker(Object obj, byte b) {
        this.kind = b;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        try {
            switch (this.kind) {
                case 2: {
                    ActivityController controller = (ActivityController) this.receiver;
                    Float progress = (Float) p1;
                    // The progress in p1 must be non-null. p2 is passed on as a Long without a
                    // null check.
                    progress.getClass();
                    Long longValue = (Long) p2;
                    ProgressDialogFragment dialog = controller.progressHandlers.getDialog();
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    // The dialog's title and message come from string resources.
                    dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait), progress, 100.0f, null, null, longValue);
                    return Unit.INSTANCE;
                }
                case 11: {
                    AtomicInteger atomicInteger = (AtomicInteger) this.receiver;
                    Context context = (Context) p1;
                    Intent intent = (Intent) p2;
                    context.getClass();
                    intent.getClass();
                    String action = intent.getAction();
                    // A null action or a missing USB system service both store -2. An unrelated
                    // action leaves the counter unchanged.
                    if (action != null) {
                        UsbManager usbManager = (UsbManager) context.getSystemService("usb");
                        if (usbManager == null) {
                            atomicInteger.set(-2);
                        } else {
                            AtomicReference appReference = MyApplication.instanceRef;
                            // Only the package-qualified USB_PERMISSION action is handled. It runs
                            // under UsbDeviceManager.lock, so permission results are processed one
                            // at a time.
                            if (action.equals(AppUtils.getContext().getPackageName() + ".USB_PERMISSION")) {
                                synchronized (UsbDeviceManager.lock) {
                                    UsbDeviceManager.handlePermissionResult(intent, usbManager, atomicInteger);
                                }
                            }
                        }
                    } else {
                        atomicInteger.set(-2);
                    }
                    return Unit.INSTANCE;
                }
                default:
                    throw new IllegalArgumentException("MultiInvoker kind " + this.kind);
            }
        } catch (Throwable throwable) {
            // The IllegalArgumentException for an unknown kind also passes through here unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
