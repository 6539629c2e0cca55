/*
 * Runs one of thirty small coroutine bodies, chosen by a mode byte, for USB drive setup, NTFS
 * volume queries and error dialogs. A caller invokes it with a scope and a continuation; invoke
 * calls create to get a fresh instance with the same mode bound to that continuation, then runs
 * invokeSuspend on it with Unit as the resumed value. invokeSuspend finishes each body in one pass
 * with no suspension point, returning Unit, except modes 2 to 4, which return a Long or a String
 * that invoke passes back. The shared state it touches lives in other classes: UsbDeviceManager's
 * registration flag and BlockDeviceProcessor's handler list, which mode 1 changes under locks.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.torbera.commons.MyApplication;
import com.torbera.commons.R;
import com.torbera.filesystems.fs.ntfs.Ntfs;
import com.torbera.filesystems.fs.ntfs.NtfsNativeController;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Arity 2 given to ArityLambda2 matches invoke's two parameters, the scope and the continuation.
 */
public final class DeviceStatusCoroutine extends ArityLambda2 implements Function2 {
    /**
     * Selects the body in create, invoke and invokeSuspend; values 0 to 28 have their own cases
     * and every other byte, negatives included, behaves as 29.
     */
    public final byte $mode;

    /**
     * Builds an instance with no continuation; invoke doesn't run a body on it directly but copies
     * its mode into a new instance through create.
     */
    public DeviceStatusCoroutine(byte b) {
        super(2, null);
        this.$mode = b;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.$mode) {
            case 0:
                return new DeviceStatusCoroutine(2, continuation, (byte) 0);
            case 1:
                return new DeviceStatusCoroutine(2, continuation, (byte) 1);
            case 2:
                return new DeviceStatusCoroutine(2, continuation, (byte) 2);
            case 3:
                return new DeviceStatusCoroutine(2, continuation, (byte) 3);
            case 4:
                return new DeviceStatusCoroutine(2, continuation, (byte) 4);
            case 5:
                return new DeviceStatusCoroutine(2, continuation, (byte) 5);
            case 6:
                return new DeviceStatusCoroutine(2, continuation, (byte) 6);
            case 7:
                return new DeviceStatusCoroutine(2, continuation, (byte) 7);
            case 8:
                return new DeviceStatusCoroutine(2, continuation, (byte) 8);
            case 9:
                return new DeviceStatusCoroutine(2, continuation, (byte) 9);
            case 10:
                return new DeviceStatusCoroutine(2, continuation, (byte) 10);
            case 11:
                return new DeviceStatusCoroutine(2, continuation, (byte) 11);
            case 12:
                return new DeviceStatusCoroutine(2, continuation, (byte) 12);
            case 13:
                return new DeviceStatusCoroutine(2, continuation, (byte) 13);
            case 14:
                return new DeviceStatusCoroutine(2, continuation, (byte) 14);
            case 15:
                return new DeviceStatusCoroutine(2, continuation, (byte) 15);
            case 16:
                return new DeviceStatusCoroutine(2, continuation, (byte) 16);
            case 17:
                return new DeviceStatusCoroutine(2, continuation, (byte) 17);
            case 18:
                return new DeviceStatusCoroutine(2, continuation, (byte) 18);
            case 19:
                return new DeviceStatusCoroutine(2, continuation, (byte) 19);
            case 20:
                return new DeviceStatusCoroutine(2, continuation, (byte) 20);
            case 21:
                return new DeviceStatusCoroutine(2, continuation, (byte) 21);
            case 22:
                return new DeviceStatusCoroutine(2, continuation, (byte) 22);
            case 23:
                return new DeviceStatusCoroutine(2, continuation, (byte) 23);
            case 24:
                return new DeviceStatusCoroutine(2, continuation, (byte) 24);
            case 25:
                return new DeviceStatusCoroutine(2, continuation, (byte) 25);
            case 26:
                return new DeviceStatusCoroutine(2, continuation, (byte) 26);
            case 27:
                return new DeviceStatusCoroutine(2, continuation, (byte) 27);
            case 28:
                return new DeviceStatusCoroutine(2, continuation, (byte) 28);
            // Mode 29 and any value outside 0 to 28 are normalised to 29 here.
            default:
                return new DeviceStatusCoroutine(2, continuation, (byte) 29);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts obj to CoroutineScope and obj2 to Continuation, so other argument
        // types throw ClassCastException before any body runs.
        switch (this.$mode) {
            case 0:
                // Modes 0, 1 and 5 onward run the body for its side effects, drop whatever it
                // returns and give back Unit.
                DeviceStatusCoroutine deviceStatusCoroutine = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                // The Unit passed in becomes the resumed value that the body's first step hands to
                // throwIfFailed.
                deviceStatusCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                DeviceStatusCoroutine deviceStatusCoroutine2 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                deviceStatusCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                // Modes 2, 3 and 4 return the body's own result, a Long for free space or volume
                // size and a String for the volume label, so the queried value reaches the caller.
                return ((DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                DeviceStatusCoroutine deviceStatusCoroutine3 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                deviceStatusCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 6:
                DeviceStatusCoroutine deviceStatusCoroutine4 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                deviceStatusCoroutine4.invokeSuspend(unit4);
                return unit4;
            case 7:
                DeviceStatusCoroutine deviceStatusCoroutine5 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                deviceStatusCoroutine5.invokeSuspend(unit5);
                return unit5;
            case 8:
                DeviceStatusCoroutine deviceStatusCoroutine6 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                deviceStatusCoroutine6.invokeSuspend(unit6);
                return unit6;
            case 9:
                DeviceStatusCoroutine deviceStatusCoroutine7 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit7 = Unit.INSTANCE;
                deviceStatusCoroutine7.invokeSuspend(unit7);
                return unit7;
            case 10:
                DeviceStatusCoroutine deviceStatusCoroutine8 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit8 = Unit.INSTANCE;
                deviceStatusCoroutine8.invokeSuspend(unit8);
                return unit8;
            case 11:
                DeviceStatusCoroutine deviceStatusCoroutine9 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit9 = Unit.INSTANCE;
                deviceStatusCoroutine9.invokeSuspend(unit9);
                return unit9;
            case 12:
                DeviceStatusCoroutine deviceStatusCoroutine10 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit10 = Unit.INSTANCE;
                deviceStatusCoroutine10.invokeSuspend(unit10);
                return unit10;
            case 13:
                DeviceStatusCoroutine deviceStatusCoroutine11 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit11 = Unit.INSTANCE;
                deviceStatusCoroutine11.invokeSuspend(unit11);
                return unit11;
            case 14:
                DeviceStatusCoroutine deviceStatusCoroutine12 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit12 = Unit.INSTANCE;
                deviceStatusCoroutine12.invokeSuspend(unit12);
                return unit12;
            case 15:
                DeviceStatusCoroutine deviceStatusCoroutine13 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit13 = Unit.INSTANCE;
                deviceStatusCoroutine13.invokeSuspend(unit13);
                return unit13;
            case 16:
                DeviceStatusCoroutine deviceStatusCoroutine14 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit14 = Unit.INSTANCE;
                deviceStatusCoroutine14.invokeSuspend(unit14);
                return unit14;
            case 17:
                DeviceStatusCoroutine deviceStatusCoroutine15 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit15 = Unit.INSTANCE;
                deviceStatusCoroutine15.invokeSuspend(unit15);
                return unit15;
            case 18:
                DeviceStatusCoroutine deviceStatusCoroutine16 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit16 = Unit.INSTANCE;
                deviceStatusCoroutine16.invokeSuspend(unit16);
                return unit16;
            case 19:
                DeviceStatusCoroutine deviceStatusCoroutine17 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit17 = Unit.INSTANCE;
                deviceStatusCoroutine17.invokeSuspend(unit17);
                return unit17;
            case 20:
                DeviceStatusCoroutine deviceStatusCoroutine18 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit18 = Unit.INSTANCE;
                deviceStatusCoroutine18.invokeSuspend(unit18);
                return unit18;
            case 21:
                DeviceStatusCoroutine deviceStatusCoroutine19 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit19 = Unit.INSTANCE;
                deviceStatusCoroutine19.invokeSuspend(unit19);
                return unit19;
            case 22:
                DeviceStatusCoroutine deviceStatusCoroutine20 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit20 = Unit.INSTANCE;
                deviceStatusCoroutine20.invokeSuspend(unit20);
                return unit20;
            case 23:
                DeviceStatusCoroutine deviceStatusCoroutine21 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit21 = Unit.INSTANCE;
                deviceStatusCoroutine21.invokeSuspend(unit21);
                return unit21;
            case 24:
                DeviceStatusCoroutine deviceStatusCoroutine22 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit22 = Unit.INSTANCE;
                deviceStatusCoroutine22.invokeSuspend(unit22);
                return unit22;
            case 25:
                DeviceStatusCoroutine deviceStatusCoroutine23 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit23 = Unit.INSTANCE;
                deviceStatusCoroutine23.invokeSuspend(unit23);
                return unit23;
            case 26:
                DeviceStatusCoroutine deviceStatusCoroutine24 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit24 = Unit.INSTANCE;
                deviceStatusCoroutine24.invokeSuspend(unit24);
                return unit24;
            case 27:
                DeviceStatusCoroutine deviceStatusCoroutine25 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit25 = Unit.INSTANCE;
                deviceStatusCoroutine25.invokeSuspend(unit25);
                return unit25;
            case 28:
                DeviceStatusCoroutine deviceStatusCoroutine26 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit26 = Unit.INSTANCE;
                deviceStatusCoroutine26.invokeSuspend(unit26);
                return unit26;
            default:
                DeviceStatusCoroutine deviceStatusCoroutine27 = (DeviceStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit27 = Unit.INSTANCE;
                deviceStatusCoroutine27.invokeSuspend(unit27);
                return unit27;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.$mode) {
            case 0:
                // Every branch first hands the resumed value to CommonUtils4.throwIfFailed, before
                // any dialog, message or device call.
                CommonUtils4.throwIfFailed(obj);
                // The message is the localized sdcard-detection failure text followed by the fixed
                // suffix ": error 0x2", so a resource reading X becomes "X: error 0x2".
                String concat = DialogHelper.getString2(R.string.main_failed_to_detect_sdcard).concat(": error 0x2");
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                DriveUtils.showMessage(concat);
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                UsbDeviceManager usbDeviceManager = UsbDeviceManager.INSTANCE;
                // Unlocked fast check: once registration has completed, mode 1 returns Unit at
                // once and skips the drive rescan as well.
                if (!UsbDeviceManager.receiverRegistered) {
                    AtomicReference contextRef = MyApplication.instanceRef;
                    // Fetched before locking and used for the package name and the receiver
                    // registration; the drive check at the end asks AppUtils for the application
                    // again.
                    Context requireApplication = AppUtils.requireApplication();
                    // One-time setup: partition parsers, USB communication and the USB broadcast receiver
                    synchronized (usbDeviceManager) {
                        // Checked again under the lock because another caller may finish
                        // registration between the unlocked check and taking the lock; without it
                        // the parsers would be appended twice and the receiver registered twice.
                        if (!UsbDeviceManager.receiverRegistered) {
                            // A fresh AtomicReference holding a new ProgressDialogFragment
                            // replaces UsbDeviceManager.progressDialog, once per registration.
                            AtomicReference atomicReference = new AtomicReference();
                            atomicReference.set(new ProgressDialogFragment());
                            UsbDeviceManager.progressDialog = atomicReference;
                            BlockDeviceProcessor blockDeviceProcessor = BlockDeviceProcessor.INSTANCE;
                            MbrPartitionReader part = PartitionTable.DEFAULT_PARSER;
                            ArrayList handlers;
                            // handlers is a plain ArrayList, so each add holds the lock on
                            // blockDeviceProcessor. DEFAULT_PARSER is appended before
                            // GptPartitionTable.PARSER.
                            synchronized (blockDeviceProcessor) {
                                handlers = BlockDeviceProcessor.handlers;
                                handlers.add(part);
                            }
                            // GptPartitionTable.PARSER is appended in a separate locked step, so
                            // another holder of the BlockDeviceProcessor lock can run between the
                            // two additions.
                            MbrPartitionReader part2 = GptPartitionTable.PARSER;
                            synchronized (blockDeviceProcessor) {
                                handlers.add(part2);
                            }
                            // Registers a UsbCommunicationProvider with the shared resolver inside
                            // the same lock, so it also happens once per registration.
                            UsbCommunicationResolver.INSTANCE.register(new UsbCommunicationProvider());
                            // The permission action is the package name plus ".USB_PERMISSION",
                            // for example "com.example.app.USB_PERMISSION"; listing it in the
                            // filter lets broadcasts with that action reach the receiver alongside
                            // attach and detach events.
                            String str = requireApplication.getPackageName() + ".USB_PERMISSION";
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                            intentFilter.addAction(str);
                            ContextCompat.registerReceiver(requireApplication, UsbDeviceManager.usbReceiver, intentFilter, 2);
                            // Set last and inside the lock, so the unlocked check reads true only
                            // after parsers, provider and receiver are in place; if an earlier
                            // step throws, the flag stays false.
                            UsbDeviceManager.receiverRegistered = true;
                        }
                    }
                    // Runs outside the lock on every call that saw the flag false at entry,
                    // including a caller whose inner check found registration already done, so a
                    // racing second caller rescans too.
                    UsbDeviceManager.checkForDrives(AppUtils.requireApplication());
                }
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                ConcurrentHashMap concurrentHashMap = Ntfs.openFiles;
                long availableSpace;
                // Short-circuit order matters: ensureMounted runs only on an open device and
                // ensureWorker only after mounting succeeds; the first false skips the native
                // call.
                if (Ntfs.isDeviceOpen() && Ntfs.ensureMounted() && Ntfs.ensureWorker()) {
                    availableSpace = NtfsNativeController.availableSpace(Ntfs.getWorkerFd());
                } else {
                    // -1 is returned whenever any readiness check fails.
                    availableSpace = -1L;
                }
                // Boxed so the value can travel back through invoke's Object return; mode 4
                // returns its size the same way.
                return new Long(availableSpace);
            case 3:
                CommonUtils4.throwIfFailed(obj);
                ConcurrentHashMap concurrentHashMap2 = Ntfs.openFiles;
                String volumeLabel;
                if (Ntfs.isDeviceOpen() && Ntfs.ensureMounted() && Ntfs.ensureWorker()) {
                    // 255-byte buffer the native call fills with the label's encoded bytes; its
                    // return value is taken as the number of bytes written.
                    byte[] bArr = new byte[255];
                    int volumeName = NtfsNativeController.getVolumeName(Ntfs.getWorkerFd(), bArr);
                    // Only a positive count is decoded, from byte 0 up to count minus 1; a return
                    // of 6 decodes bytes 0 to 5, while 0 or a negative value falls back to "USB
                    // Drive".
                    if (volumeName > 0) {
                        // Decoding uses TextCharsets.DEFAULT rather than the platform charset, so
                        // the label doesn't depend on the device's default encoding.
                        String str2 = new String(bArr, 0, volumeName, TextCharsets.DEFAULT);
                        // A decode that yields an empty string also falls back to "USB Drive", so
                        // a ready volume always gets a non-empty label.
                        if (str2.length() == 0) {
                            str2 = "USB Drive";
                        }
                        volumeLabel = str2;
                    } else {
                        volumeLabel = "USB Drive";
                    }
                } else {
                    // An unready device yields the empty string, which differs from the "USB
                    // Drive" fallback, so "no volume" and "unnamed volume" stay distinguishable.
                    volumeLabel = "";
                }
                return volumeLabel;
            case 4:
                CommonUtils4.throwIfFailed(obj);
                ConcurrentHashMap concurrentHashMap3 = Ntfs.openFiles;
                long volumeSize;
                if (Ntfs.isDeviceOpen() && Ntfs.ensureMounted() && Ntfs.ensureWorker()) {
                    // Same readiness chain as mode 2; -1 again marks an unavailable volume.
                    volumeSize = NtfsNativeController.volumeSize(Ntfs.getWorkerFd());
                } else {
                    volumeSize = -1L;
                }
                return new Long(volumeSize);
            case 5:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                // Alert modes pass title, message and button-label strings followed by six nulls
                // and 8184, the same tail in modes 5 to 22 and 24 to 29; only the three string
                // resources change.
                DialogHelper.showAlert(dialogHelper2, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            case 6:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper3 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper3, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit4 = Unit.INSTANCE;
                return unit4;
            // Modes 5, 7, 11, 13, 17, 19 and 21 show the same generic error alert, and modes 6, 8,
            // 10, 14, 18, 20 and 22 the same no-device alert; within each group they differ only
            // in mode number.
            case 7:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper4 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper4, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit5 = Unit.INSTANCE;
                return unit5;
            case 8:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper5 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper5, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit6 = Unit.INSTANCE;
                return unit6;
            case 9:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper6 = DialogHelper.INSTANCE;
                // Modes 9, 12, 15 and 16 each carry a message no other mode uses: not enough
                // space, device removed, no games found and please wait.
                DialogHelper.showAlert(dialogHelper6, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_enough_space), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit7 = Unit.INSTANCE;
                return unit7;
            case 10:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper7 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper7, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit8 = Unit.INSTANCE;
                return unit8;
            case 11:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper8 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper8, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit9 = Unit.INSTANCE;
                return unit9;
            case 12:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper9 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper9, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_device_removed), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit10 = Unit.INSTANCE;
                return unit10;
            case 13:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper10 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper10, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit11 = Unit.INSTANCE;
                return unit11;
            case 14:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper11 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper11, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit12 = Unit.INSTANCE;
                return unit12;
            case 15:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper12 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper12, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_games_found), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit13 = Unit.INSTANCE;
                return unit13;
            case 16:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper13 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper13, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_please_wait_until_the_operation_is_complete), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit14 = Unit.INSTANCE;
                return unit14;
            case 17:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper14 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper14, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit15 = Unit.INSTANCE;
                return unit15;
            case 18:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper15 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper15, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit16 = Unit.INSTANCE;
                return unit16;
            case 19:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper16 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper16, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit17 = Unit.INSTANCE;
                return unit17;
            case 20:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper17 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper17, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit18 = Unit.INSTANCE;
                return unit18;
            case 21:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper18 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper18, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit19 = Unit.INSTANCE;
                return unit19;
            case 22:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper19 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper19, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_device_connected), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                Unit unit20 = Unit.INSTANCE;
                return unit20;
            case 23:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper20 = DialogHelper.INSTANCE;
                // Besides mode 0, mode 23 is the only body that uses DriveUtils.showMessage
                // instead of a dialog, with the ps2_import_vcd_installed text.
                DriveUtils.showMessage(DialogHelper.getString2(R.string.ps2_import_vcd_installed));
                Unit unit21 = Unit.INSTANCE;
                return unit21;
            case 24:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper21 = DialogHelper.INSTANCE;
                // Modes 24 to 29 switch to the ps3 title and button strings; 24 and 27 repeat the
                // unsupported-file alert, 25 and 28 the cannot-open alert, and 26 and 29 the
                // no-split-needed warning.
                DialogHelper.showAlert(dialogHelper21, DialogHelper.getString2(R.string.ps3_error), DialogHelper.getString2(R.string.ps3_unsupported_file), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit22 = Unit.INSTANCE;
                return unit22;
            case 25:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper22 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper22, DialogHelper.getString2(R.string.ps3_error), DialogHelper.getString2(R.string.ps3_can_not_open_file), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit23 = Unit.INSTANCE;
                return unit23;
            case 26:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper23 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper23, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_no_split_needed), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit24 = Unit.INSTANCE;
                return unit24;
            case 27:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper24 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper24, DialogHelper.getString2(R.string.ps3_error), DialogHelper.getString2(R.string.ps3_unsupported_file), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit25 = Unit.INSTANCE;
                return unit25;
            case 28:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper25 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper25, DialogHelper.getString2(R.string.ps3_error), DialogHelper.getString2(R.string.ps3_can_not_open_file), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit26 = Unit.INSTANCE;
                return unit26;
            default:
                // Reached for mode 29 and, through create's normalisation, for any out-of-range
                // byte; it matches mode 26.
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper26 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper26, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_no_split_needed), DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                Unit unit27 = Unit.INSTANCE;
                return unit27;
        }
    }

    /**
     * Used by create; arity and continuation go to ArityLambda2 and the mode is copied unchanged,
     * so the new instance runs the same body.
     */
    public DeviceStatusCoroutine(int i, Continuation continuation, byte b) {
        super(i, continuation);
        this.$mode = b;
    }
}
