/*
 * Runs one of seven small UI actions as a coroutine body: marking a benchmark screen destroyed,
 * launching a given block, opening the support page in a browser, opening the review page, opening
 * a picked image as a block device, starting a file-system job for a device, or recording that the
 * user reviewed the app. invoke builds a fresh instance bound to the given continuation through
 * create and runs invokeSuspend on it directly. No body suspends; each returns Unit, and longer
 * work is handed to Coroutines.launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;
import com.torbera.usbtools.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * One suspend lambda class standing for seven actions. The mode chooses the action, and the type
 * of target depends on the mode: BenchmarkFragment, Function2, Activity, MainActivity, Job2 (a picked image),
 * DeviceHolder or MyMainActivity for modes 0 to 6.
 */
public final class MainActivityActions extends ArityLambda2 implements Function1 {

    /**
     * Any value above 5 falls to the default branches and behaves as mode 6.
     */
    public final byte mode;
    public final Object target;

    public MainActivityActions(Object target, Continuation continuation, byte mode) {
        super(1, continuation);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        byte mode = this.mode;
        Object target = this.target;
        // Copies target and mode into a new instance bound to the new continuation; the cast
        // checks the target's type for its mode, so a mismatched pair fails here with
        // ClassCastException.
        switch (mode) {
            case 0: return new MainActivityActions((BenchmarkFragment) target, continuation, (byte) 0);
            case 1: return new MainActivityActions((Function2) target, continuation, (byte) 1);
            case 2: return new MainActivityActions((Activity) target, continuation, (byte) 2);
            case 3: return new MainActivityActions((MainActivity) target, continuation, (byte) 3);
            case 4: return new MainActivityActions((Job2) target, continuation, (byte) 4);
            case 5: return new MainActivityActions((DeviceHolder) target, continuation, (byte) 5);
            default: return new MainActivityActions((MyMainActivity) target, continuation, (byte) 6);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Continuation continuation = (Continuation) obj;
        // Every branch does the same thing: build a fresh instance for this continuation, run its
        // body at once, discard the body's result and return Unit.
        switch (mode) {
            case 0: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            case 1: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            case 2: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            case 3: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            case 4: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            case 5: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
            default: ((MainActivityActions) create(continuation)).invokeSuspend(unit); return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0: {
                CommonUtils4.throwIfFailed(obj);
                ((BenchmarkFragment) target).destroyed = true;
                return Unit.INSTANCE;
            }
            case 1: {
                CommonUtils4.throwIfFailed(obj);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
                // The given Function2 is wrapped in a BoolInvokeLambda and launched in a scope
                // built from the default dispatcher, so it runs there rather than inside this
                // body.
                Coroutines.launch(
                        ListFactory.scopeOf(Dispatchers.getDefault()),
                        null, null,
                        new BoolInvokeLambda((Function2) target, null, (byte) 1),
                        3);
                return Unit.INSTANCE;
            }
            case 2: {
                CommonUtils4.throwIfFailed(obj);
                try {
                    // The chooser lets the user pick the app, and the BROWSABLE category limits
                    // matches to activities that declare they can be opened from web links.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.appmaker.example/contact.html"));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.addFlags(268435456);
                    ((Activity) target).startActivity(Intent.createChooser(intent, null));
                } catch (Throwable e) {
                    Log.e("IAP", "Failed to open support URL", e);
                    CrashReporter.report(e);
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.common_error), DialogHelper.getString2(R.string.common_could_not_open_browser), DialogHelper.getString2(R.string.common_ok), null, null, null, null, null, null, 8184);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                CommonUtils4.throwIfFailed(obj);
                // Opens the review page for the main activity; unlike mode 6, no preference is
                // written.
                CacheHolder.openReviewPage((MainActivity) target);
                return Unit.INSTANCE;
            }
            case 4: {
                Unit returnValue = Unit.INSTANCE;
                CommonUtils4.throwIfFailed(obj);
                try {
                    // Only one device may be active at a time: if the active device reference is
                    // set, the user is asked to eject it first and nothing is launched.
                    if (UsbDeviceManager.activeDeviceRef.get() != null) {
                        DialogHelper dialogs = DialogHelper.INSTANCE;
                        DriveUtils.showMessage(DialogHelper.getString2(R.string.main_please_eject_current_device_first));
                    } else {
                        kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
                        // Otherwise the picked image is opened by a ReadEvent with mode 17,
                        // launched in a scope built from the default dispatcher.
                        Coroutines.launch(
                                ListFactory.scopeOf(Dispatchers.getDefault()),
                                null, null,
                                new ReadEvent((Job2) target, null, (byte) 17),
                                3);
                    }
                } catch (Throwable e) {
                    StringUtils2.logError("Error setting block device: ", e.getMessage(), "MainActivity");
                    DialogHelper.showAlert(
                            DialogHelper.INSTANCE,
                            DialogHelper.getString2(R.string.main_error),
                            StringUtils2.concat(DialogHelper.getString2(R.string.main_can_not_open_partition), "\n", e.getMessage()),
                            DialogHelper.getString2(R.string.main_ok),
                            null, null, null, null, null, null, 8184);
                }
                return returnValue;
            }
            case 5: {
                CommonUtils4.throwIfFailed(obj);
                UsbDeviceManager manager = UsbDeviceManager.INSTANCE;
                DeviceHolder holder = (DeviceHolder) target;
                AtomicReference appReference = MyApplication.instanceRef;
                // The file-system job for the holder is launched in the scope from
                // AppUtils.getAppScope, not in a fresh default-dispatcher scope as in modes 1 and
                // 4.
                Coroutines.launch(AppUtils.getAppScope(), null, null, new FileSystemJob(holder, null, (byte) 10), 3);
                return Unit.INSTANCE;
            }
            default: {
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogs = DialogHelper.INSTANCE;
                // Stores reviewed=true and removes next_review_prompt_time before the review page
                // opens; apply writes asynchronously, so the page opens without waiting for the
                // write to finish.
                SharedPreferences.Editor edit = DialogHelper.prefs.edit();
                edit.putBoolean("reviewed", true);
                edit.remove("next_review_prompt_time");
                edit.apply();
                CacheHolder.openReviewPage((MyMainActivity) target);
                return Unit.INSTANCE;
            }
        }
    }
}
