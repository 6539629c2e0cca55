/*
 * On a MainActivity that is still alive, either queues a sequence of UI steps for the active
 * device or tears the device down, depending on enabled. Every step goes through runOnLifecycle in
 * a fixed order. The shared device reference in UsbDeviceManager is read when enabling and cleared
 * when disabling.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;
import com.torbera.usbtools.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's Runnable of kind 4 (MainActivity's storage-access switch): target must have the type
 * that the branch casts to, or run() throws ClassCastException.
 */
public final class TaskRunnable3 implements Runnable {

    public final Object target;
    public final boolean enabled;
    public final byte kind;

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
        // Every kind, not only 4, lands in this branch, so the byte never changes the behavior.
        switch(kind) {
            case 4:
            default:
                {
                    MainActivity activity = (MainActivity)target;
                    try {
                        // A finishing or destroyed activity is skipped entirely: nothing is queued
                        // and the device reference is left as it was.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            BlockDevice device = null;
                            if (enabled) {
                                // When enabling, the order is updater 0, then the storage switch
                                // with code 11, then the SD card step with code 12 if it applies,
                                // then updater 1.
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)0));
                                AtomicReference ref = UsbDeviceManager.activeDeviceRef;
                                DeviceHolder holder = (DeviceHolder)ref.get();
                                StorageType storageType;
                                // With no active holder, or a holder without a storage type, the
                                // switch defaults to USB, which also skips the SD card step.
                                if (holder == null || (storageType = holder.storageType) == null) {
                                    storageType = StorageType.USB;
                                }
                                activity.runOnLifecycle(new SwitchTaskFunction(storageType, activity, (byte)11));
                                // Only the SD card path reads the device reference again. The
                                // shell step runs only when that device is a SdCardBlockDevice;
                                // otherwise device stays null and the step is skipped.
                                if (storageType == StorageType.SDCARD) {
                                    DeviceHolder current = (DeviceHolder)ref.get();
                                    if (current != null) {
                                        device = current.device;
                                    }
                                    if (device instanceof SdCardBlockDevice) {
                                        activity.runOnLifecycle(new SwitchTaskFunction(activity, (SdCardBlockDevice)device, (byte)12));
                                    }
                                }
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)1));
                            } else {
                                activity.runOnLifecycle(new MainActivityUiUpdater(activity, (byte)2));
                                // Clearing the shared reference removes the active device for
                                // every reader of activeDeviceRef.
                                UsbDeviceManager.activeDeviceRef.set(null);
                            }
                        }
                    } catch (Throwable error) {
                        // Errors raised inside the try are reported and not rethrown. The cast
                        // above sits outside the try, so a target of the wrong type still
                        // propagates.
                        CrashReporter.report(error);
                    }
                    return;
                }
        }
    }
}
