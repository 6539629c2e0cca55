/*
 * Runs one of five actions on MainActivity, selected by kind, and returns Unit for every kind
 * except the last, which returns the Application. The actions hide the no-device label and fill
 * the USB panel from UsbDeviceManager's active device. One resets to the no-device state, choosing
 * buttons from UsbDeviceManager.permissionResult and the stored has_su preference, and another
 * pops the topmost fragment. Each view field is checked before use and a null one throws the
 * uninitialized-property exception, so every kind except the fragment and Application ones must
 * run after the activity has bound its views.
 */
package unnamed;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.commons.MyApplication;
import com.torbera.commons.R;
import com.torbera.usbtools.MainActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActivityUiUpdater implements Function0 {
    public final byte kind;
    public final MainActivity activity;

    public MainActivityUiUpdater(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0:
                View view = mainActivity.tvNoDevice;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNoDevice");
                    throw null;
                }
                // Throughout, visibility 8 is View.GONE and 0 is View.VISIBLE.
                view.setVisibility(8);
                return Unit.INSTANCE;
            case 1:
                TextView textView = mainActivity.tvUsbName;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvUsbName");
                    throw null;
                }
                UsbDeviceManager usbDeviceManager = UsbDeviceManager.INSTANCE;
                // A missing holder or a null name falls back to the empty string, so the label
                // then shows a single space.
                DeviceHolder deviceHolder = UsbDeviceManager.activeDeviceRef.get();
                String deviceName = null;
                if (deviceHolder != null) {
                    deviceName = deviceHolder.name;
                }
                if (deviceName == null) {
                    deviceName = "";
                }
                // The value is prefixed with a space; a device named "Disk" shows as " Disk".
                textView.setText(" ".concat(deviceName));
                TextView textView2 = mainActivity.tvUsbSize;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvUsbSize");
                    throw null;
                }
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // The size from UsbDeviceManager is boxed into a Long and passed to formatFileSize
                // before the space prefix is added.
                textView2.setText(" ".concat(DialogHelper.formatFileSize(Long.valueOf(UsbDeviceManager.getDeviceSize()))));
                ImageView imageView = mainActivity.ivUsbImage;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usbImage");
                    throw null;
                }
                imageView.setImageDrawable(AppCompatResources.getDrawable(mainActivity.getApplicationContext(), R.drawable.ic_usb_enabled));
                View view2 = mainActivity.btnEject;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEject");
                    throw null;
                }
                // With a device shown, eject is offered and SD card detection is hidden.
                view2.setVisibility(0);
                View view3 = mainActivity.btnDetectSdcard;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnDetectSdcard");
                    throw null;
                }
                view3.setVisibility(8);
                return Unit.INSTANCE;
            case 2:
                View view4 = mainActivity.tvNoDevice;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNoDevice");
                    throw null;
                }
                view4.setVisibility(0);
                Group group = mainActivity.usbInfoLayout;
                if (group == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usbInfoLayout");
                    throw null;
                }
                group.setVisibility(8);
                Group group2 = mainActivity.sdcardInfoLayout;
                if (group2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sdcardInfoLayout");
                    throw null;
                }
                group2.setVisibility(8);
                ImageView imageView2 = mainActivity.ivUsbImage;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usbImage");
                    throw null;
                }
                imageView2.setImageDrawable(AppCompatResources.getDrawable(mainActivity.getApplicationContext(), R.drawable.ic_usb_disabled));
                View view5 = mainActivity.btnEject;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEject");
                    throw null;
                }
                view5.setVisibility(8);
                UsbDeviceManager usbDeviceManager2 = UsbDeviceManager.INSTANCE;
                AtomicInteger atomicInteger = UsbDeviceManager.permissionResult;
                // When the result is 0, only the label, layouts, icon and eject button above
                // change, and the other buttons keep their state. Each get re-reads the shared
                // value, so the checks below can see a value updated in the meantime.
                if (atomicInteger.get() != 0) {
                    DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                    // has_su defaults to false when it was never stored.
                    boolean hasSu = DialogHelper.prefs.getBoolean("has_su", false);
                    View view6 = mainActivity.btnGrantSu;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnGrantSu");
                        throw null;
                    }
                    // Grant-su shows only when has_su is false and the result is 1; with has_su
                    // false and result 1 it becomes visible, and with result 2 it is hidden.
                    view6.setVisibility((hasSu || atomicInteger.get() != 1) ? 8 : 0);
                    View view7 = mainActivity.btnPickImg;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPickImg");
                        throw null;
                    }
                    // Pick-image and create-image show only for result 2; the next line applies
                    // the same rule.
                    view7.setVisibility(atomicInteger.get() == 2 ? 0 : 8);
                    View view8 = mainActivity.btnCreateImg;
                    if (view8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCreateImg");
                        throw null;
                    }
                    view8.setVisibility(atomicInteger.get() == 2 ? 0 : 8);
                    // One snapshot drives the branch chain below.
                    int permission = atomicInteger.get();
                    if (permission == 0) {
                        View view9 = mainActivity.btnDetectSdcard;
                        if (view9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnDetectSdcard");
                            throw null;
                        }
                        view9.setVisibility(8);
                        View view10 = mainActivity.btnPickImg;
                        if (view10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnPickImg");
                            throw null;
                        }
                        view10.setVisibility(8);
                        View view11 = mainActivity.btnCreateImg;
                        if (view11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreateImg");
                            throw null;
                        }
                        view11.setVisibility(8);
                        View view12 = mainActivity.btnGrantSu;
                        if (view12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnGrantSu");
                            throw null;
                        }
                        view12.setVisibility(8);
                        AtomicReference atomicReference = MyApplication.instanceRef;
                        // After every button is hidden, monitoring restarts with the application
                        // returned by AppUtils.
                        UsbDeviceManager.startMonitoring(AppUtils.requireApplication());
                    } else if (permission != 1) {
                        // Result 2 hides grant-su and SD card detection and shows the image
                        // buttons.
                        if (permission == 2) {
                            View view13 = mainActivity.btnGrantSu;
                            if (view13 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnGrantSu");
                                throw null;
                            }
                            view13.setVisibility(8);
                            View view14 = mainActivity.btnDetectSdcard;
                            if (view14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnDetectSdcard");
                                throw null;
                            }
                            view14.setVisibility(8);
                            View view15 = mainActivity.btnPickImg;
                            if (view15 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPickImg");
                                throw null;
                            }
                            view15.setVisibility(0);
                            View view16 = mainActivity.btnCreateImg;
                            if (view16 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnCreateImg");
                                throw null;
                            }
                            view16.setVisibility(0);
                        }
                    } else {
                        View view17 = mainActivity.btnDetectSdcard;
                        if (view17 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnDetectSdcard");
                            throw null;
                        }
                        // For result 1, SD card detection appears only when has_su is true, and
                        // grant-su is recomputed with the earlier rule.
                        view17.setVisibility(hasSu ? 0 : 8);
                        View view18 = mainActivity.btnGrantSu;
                        if (view18 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnGrantSu");
                            throw null;
                        }
                        view18.setVisibility((hasSu || atomicInteger.get() != 1) ? 8 : 0);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                int initialState = MainActivity.initialState;
                // A finishing or destroyed activity gets no transaction at all.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return Unit.INSTANCE;
                }
                // The keyboard is hidden before navigating away from the current fragment.
                mainActivity.hideKeyboard();
                FragmentTransaction beginTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                beginTransaction.getClass();
                beginTransaction.setReorderingAllowed(true);
                // The first two animations apply to this transaction; the last two play when it is
                // popped from the back stack.
                beginTransaction.setCustomAnimations(R.anim.fragment_enter_back, R.anim.fragment_exit_back, R.anim.fragment_enter_forward, R.anim.fragment_exit_forward);
                List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();
                fragments.getClass();
                // An empty fragment list becomes null, so nothing is removed, yet the empty
                // transaction is still committed below.
                List<Fragment> list = true ^ fragments.isEmpty() ? fragments : null;
                if (list != null) {
                    Fragment lastFragment = ListUtils.last(list);
                    // Only an added fragment is removed. With fragments [A, B], B is removed and A
                    // shown; with [A], A is removed and nothing is shown.
                    if (lastFragment.isAdded()) {
                        beginTransaction.remove(lastFragment);
                        // The size check ensures a second element exists before the one below the
                        // last is read.
                        if (list.size() > 1) {
                            Fragment previousFragment = list.get(list.size() - 2);
                            if (previousFragment.isAdded()) {
                                beginTransaction.show(previousFragment);
                            }
                        }
                    }
                }
                // Committing with state loss allowed avoids the exception a commit after the
                // activity state is saved would raise.
                beginTransaction.commitAllowingStateLoss();
                return Unit.INSTANCE;
            default:
                Application application = mainActivity.getApplication();
                // getClass acts as a null check on the application before it is returned.
                application.getClass();
                return application;
        }
    }
}
