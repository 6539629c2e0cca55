/*
 * Provides app-wide helpers for dialogs, resource strings, size formatting, a preferences store
 * and document picking; the picker and parental-gate methods are called on INSTANCE and the rest
 * are static. Loading the class opens the preferences store once, using androidx
 * EncryptedSharedPreferences when the plain "iS" flag allows and EncryptedPreferences otherwise,
 * and records which one was used. The many show overloads funnel into showAlert,
 * showTextInputDialog, showItemsDialog or showEditDialog. Each of these builds a continuation
 * object and launches it on scope, and a defaults bit mask first clears chosen optional arguments.
 * String lookups try the application, then the live main activity, and give an empty string if
 * both fail.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();
    /**
     * Each of the four dialog builders hands its continuation to this dispatcher, which is built
     * on the IO dispatcher.
     */
    public static final ActionDispatcher scope;
    /**
     * pickFile and pickDirectory write the callbacks and modes before opening a picker, so a newer
     * request overwrites an older one. Both modes start as "rw".
     */
    public static volatile Function2 pickFileCallback;
    public static volatile Function2 pickDirCallback;
    public static volatile String fileMode;
    public static volatile String dirMode;
    public static volatile AlertDialog currentDialog;
    /**
     * The static initializer sets this once to whichever store could be opened;
     * loadSavedPurchaseList reads purchases from it.
     */
    public static volatile SharedPreferences prefs;
    /**
     * sanitizeFileName turns each of these characters into an underscore.
     */
    public static final char[] INVALID_FILE_CHARS;

    static {
        // The store is named after the device's android_id when it can be read and is non-empty.
        // If the read returns null, the length call throws, the catch swallows it, and the name
        // stays "app_data".
        String prefsName = "app_data";
        scope = new ActionDispatcher(Dispatchers.getIO());
        fileMode = "rw";
        dirMode = "rw";
        MyApplication application = AppUtils.requireApplication();
        try {
            String androidId = Settings.Secure.getString(application.getContentResolver(), "android_id");
            if (androidId.length() != 0) {
                prefsName = androidId;
            }
        } catch (Throwable ignored) {
        }
        // "iS" remembers whether encrypted storage is used for the preferences
        boolean useEncryption = application.getSharedPreferences(prefsName, 0).getBoolean("iS", true);
        // When the flag allows, the androidx encrypted store is built with an AES-256-GCM master
        // key, and success writes the flag as true.
        try {
            if (useEncryption) {
                MasterKey key = new MasterKey.Builder(application).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
                prefs = EncryptedSharedPreferences.create(application, prefsName, key,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                SharedPreferences.Editor editor = application.getSharedPreferences(prefsName, 0).edit();
                editor.putBoolean("iS", true);
                editor.apply();
            } else {
                // With the flag already false, EncryptedPreferences is used directly and false is
                // written again.
                prefs = new EncryptedPreferences(application, prefsName, prefsName);
                SharedPreferences.Editor editor = application.getSharedPreferences(prefsName, 0).edit();
                editor.putBoolean("iS", false);
                editor.apply();
            }
        } catch (Throwable e) {
            // Any failure while building the encrypted store falls back to EncryptedPreferences
            // and stores false. Later launches then take the else branch and do not retry the
            // androidx store.
            prefs = new EncryptedPreferences(application, prefsName, prefsName);
            SharedPreferences.Editor editor = application.getSharedPreferences(prefsName, 0).edit();
            editor.putBoolean("iS", false);
            editor.apply();
        }
        INVALID_FILE_CHARS = new char[]{'*', '?', '<', '>', ':', '|', '"', '/', '\\'};
    }

    // Sums the sizes, each rounded up to a multiple of blockSize
    public static long alignedTotal(List list, long blockSize) {
        // Each size is rounded up with (n + b - 1) / b * b. With blockSize 4096, sizes 1000 and
        // 4097 give 4096 + 8192 = 12288. A blockSize of 0 throws ArithmeticException.
        long total = 0L;
        for (Number number : (List<Number>) list) {
            total += (number.longValue() + blockSize - 1L) / blockSize * blockSize;
        }
        return total;
    }

    /**
     * Both numbers go through formatDecimal, so each is shown with two decimals and null counts as
     * 0.
     */
    public static String formatPercentRatio(Number current, Number total) {
        return getFormattedString(R.string.common_progress_percent_ratio, formatDecimal(current), formatDecimal(total));
    }

    public static String formatDecimal(Number number) {
        // A null number prints as 0.00, and the decimal separator follows the default locale.
        Number value = number == null ? Float.valueOf(0.0F) : number;
        return String.format(Locale.getDefault(), "%.2f", Double.valueOf(value.doubleValue()));
    }

    /**
     * Whether the output is whole or fractional depends on whether value % unit rounds to 0. With
     * unit 1024, 2048 gives "2", 1536 gives "1.50", and 2047 gives "2.00", because its remainder
     * 1023 does not round to 0. The rounding goes through float values.
     */
    public static String formatScaled(double value, double unit, int resId) {
        Locale locale = Locale.getDefault();
        return getFormattedString(resId,
                kotlin.math.MathKt.roundToInt((float) (value % unit)) == 0
                ? String.format(locale, "%d", Integer.valueOf(kotlin.math.MathKt.roundToInt((float) (value / unit))))
                : String.format(locale, "%.2f", Double.valueOf(value / unit)));
    }

    public static String formatBytesOrKb(Integer size) {
        double value = size.doubleValue();
        // Values from 0 to 1023 are shown as whole bytes. Values of 1024 and above go through
        // formatScaled in kilobytes, and so do negative values.
        if (value >= 0.0 && value < 1024.0) {
            return getFormattedString(R.string.common_size_bytes,
                    String.format(Locale.getDefault(), "%d", Integer.valueOf((int) value)));
        }
        return formatScaled(value, 1024.0, R.string.common_size_kilobytes);
    }

    public static MyMainActivity getActiveMainActivity() {
        // The static instance counts only while it is neither finishing nor destroyed; otherwise
        // callers get null.
        MyMainActivity activity = MyMainActivity.instance;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }
        return null;
    }

    /**
     * Returns the stored (purchase, state) pairs. A missing, empty or blank value gives an
     * empty list. Malformed JSON is not caught here.
     */
    public static ArrayList loadSavedPurchaseList() {
        String json = prefs.getString("savedPurchaseList", "");
        if (json != null && json.length() != 0 && StringsKt.trim((CharSequence) json).toString().length() != 0) {
            Object[] items = new Gson().fromJson(json, SavedPurchase[].class);
            ArrayList list = CollectionsKt.arrayListOf(Arrays.copyOf(items, items.length));
            ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (SavedPurchase purchase : (ArrayList<SavedPurchase>) list) {
                // Each stored entry becomes a Pair of its purchase and its state, boxed as an
                // Integer.
                pairs.add(new Pair(purchase.purchase, Integer.valueOf(purchase.state)));
            }
            return new ArrayList<>(pairs);
        }
        return new ArrayList<>();
    }

    public static String getQuantityString(int resId, int quantity, Object... args) {
        // The application's resources are tried first. If that throws, the main activity's
        // resources are tried, and a second failure, including a null activity, yields "".
        // getString2 and getFormattedString follow the same chain, so none of the three throws.
        try {
            return AppUtils.requireApplication().getResources()
                    .getQuantityString(resId, quantity, Arrays.copyOf(args, args.length));
        } catch (Throwable e) {
            String quantityString;
            try {
                AppCompatActivity activity = MyMainActivity.instance;
                quantityString = activity.getResources().getQuantityString(resId, quantity, Arrays.copyOf(args, args.length));
            } catch (Throwable e1) {
                quantityString = "";
            }
            return quantityString;
        }
    }

    public static String formatFileSize(Number number) {
        double value = number.doubleValue();
        // Plain bytes stop at 1000, not 1024, so 1000 to 1023 already show in kilobytes: 1000
        // gives "0.98".
        if (value >= 0.0 && value < 1000.0) {
            return getFormattedString(R.string.common_size_bytes,
                    String.format(Locale.getDefault(), "%d", Integer.valueOf((int) value)));
        }
        // Each unit starts at 1000 of the unit below it. For example, 1572864 bytes (1.5 ×
        // 1048576) passes the megabyte test and formatScaled turns it into "1.50".
        if (value >= 1000.0 && value < 1.024E06) {
            return formatScaled(value, 1024.0, R.string.common_size_kilobytes);
        }
        if (value >= 1.024E06 && value < 1.048576E09) {
            return formatScaled(value, 1.048576E06, R.string.common_size_megabytes);
        }
        if (value >= 1.048576E09 && value < 1.073741824E12) {
            return formatScaled(value, 1.073741824E09, R.string.common_size_gigabytes);
        }
        if (value >= 1.073741824E12) {
            return formatScaled(value, 1.099511627776E12, R.string.common_size_terabytes);
        }
        // Negative or NaN input fails every test above and ends here as 0 bytes.
        return getFormattedString(R.string.common_size_bytes,
                String.format(Locale.getDefault(), "%d", Integer.valueOf(0)));
    }

    public static String formatSizeWithBytes(long size) {
        // The exact count uses grouping separators from the default locale. It is appended in
        // parentheses after the scaled size from formatFileSize.
        String bytes = getFormattedString(R.string.common_size_bytes,
                String.format(Locale.getDefault(), "%,d", Long.valueOf(size)));
        return StringConcat.concat(formatFileSize(size), " (", bytes, ")");
    }

    public static String getString2(int resId) {
        try {
            return AppUtils.requireApplication().getString(resId);
        } catch (Throwable e) {
            String string;
            try {
                Context activity = MyMainActivity.instance;
                string = activity.getString(resId);
            } catch (Throwable e1) {
                string = "";
            }
            return string;
        }
    }

    /** The formatted form under the name the partition manager's listener calls. */
    public static String getString2(int resId, Object... args) {
        return getFormattedString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        try {
            return AppUtils.requireApplication().getString(resId, Arrays.copyOf(args, args.length));
        } catch (Throwable e) {
            String string;
            try {
                Context activity = MyMainActivity.instance;
                string = activity.getString(resId, Arrays.copyOf(args, args.length));
            } catch (Throwable e1) {
                string = "";
            }
            return string;
        }
    }

    /**
     * Grants read and write access to uri. For content URIs, each activity matching intent gets
     * the grant, then a document or tree URI is made persistable. File URIs are only checked and
     * logged, and any other scheme is only logged.
     */
    public static void grantUriPermissions(MyApplication application, Intent intent, Uri uri, boolean prefixGrant) {
        try {
            // A blank URI string returns before any flag is added to the intent.
            if (StringsKt.isBlank(uri.toString())) {
                return;
            }
            // read + write, plus prefix grant when requested
            int flags = prefixGrant ? 131 : 3;
            intent.addFlags(flags);
            String scheme = uri.getScheme();
            if ("content".equals(scheme)) {
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY. If the grant fails for one package,
                // that package is skipped and the remaining ones are still granted.
                List<ResolveInfo> activities = application.getPackageManager().queryIntentActivities(intent, 65536);
                for (ResolveInfo info : activities) {
                    try {
                        application.grantUriPermission(info.activityInfo.packageName, uri, flags);
                    } catch (Throwable ignored) {
                    }
                }
            } else if ("file".equals(scheme)) {
                // A file URI is only checked: a missing, unreadable or unwritable file is logged
                // to Crashlytics, and the write check applies when the intent has the write-grant
                // bit. Every file-scheme path returns here, so the persistable step below runs
                // only for content URIs.
                String path = uri.getPath();
                File file = new File(path == null ? "" : path);
                if (!file.exists()) {
                    FirebaseCrashlytics.getInstance().log("File doesn't exist: " + uri);
                    return;
                }
                if (!file.canRead()) {
                    FirebaseCrashlytics.getInstance().log("File can't be read: " + uri);
                    return;
                }
                if (!file.canWrite() && (intent.getFlags() & 2) != 0) {
                    FirebaseCrashlytics.getInstance().log("File can't be written: " + uri);
                    return;
                }
                return;
            } else {
                FirebaseCrashlytics.getInstance().log("Unsupported URI scheme: " + uri.getScheme());
                return;
            }
        } catch (Throwable e) {
            // Any exception up to this point is reported, and the method stops before the
            // persistable step.
            CrashReporter.report(e);
            return;
        }
        try {
            // Only document or tree URIs are made persistable, with flag 3 for read and write. A
            // refusal is ignored.
            boolean documentUri = DocumentsContract.isDocumentUri(application, uri);
            boolean treeUri = DocumentsContract.isTreeUri(uri);
            if (documentUri || treeUri) {
                application.getContentResolver().takePersistableUriPermission(uri, 3);
            }
        } catch (Throwable ignored) {
        }
    }

    public static boolean isGooglePlayAvailable(MyApplication application) {
        // 0 is ConnectionResult.SUCCESS; any other status counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == 0;
    }

    public static String sanitizeFileName(String name) {
        // Characters U+0000 to U+001F, DEL and U+FFFD are removed before whitespace is collapsed,
        // so tabs and newlines vanish rather than becoming spaces. " a:b", two tabs, then "c? "
        // becomes "a_bc_".
        Pattern controlChars = Pattern.compile("[\0-\u001f\u007f\ufffd]");
        String result = controlChars.matcher(name).replaceAll("");
        for (char invalid : INVALID_FILE_CHARS) {
            result = result.replace(invalid, '_');
        }
        Pattern whitespace = Pattern.compile("\\s+");
        String collapsed = whitespace.matcher(result).replaceAll(" ");
        return StringsKt.trim((CharSequence) collapsed).toString();
    }

    // Bits set in defaults replace the matching arguments with their default values
    public static void showAlert(DialogHelper helper, String title, CharSequence message, String positiveText,
            String negativeText, Function1 onPositive, Function1 onNegative, Function0 onDismiss, String neutralText,
            UsbPollingTask task, int defaults) {
        // Bit 8 clears negativeText, 0x10 onPositive, 0x20 onNegative, 0x400 onDismiss, 0x800
        // neutralText and 0x1000 task. Title, message and positiveText always pass through. The
        // mask 8184 (0x1FF8) sets all six bits, which leaves a one-button dialog.
        String negative = (defaults & 8) != 0 ? null : negativeText;
        Function1 positiveAction = (defaults & 0x10) != 0 ? null : onPositive;
        Function1 negativeAction = (defaults & 0x20) != 0 ? null : onNegative;
        Function0 dismissAction = (defaults & 0x400) != 0 ? null : onDismiss;
        String neutral = (defaults & 0x800) != 0 ? null : neutralText;
        UsbPollingTask pollingTask = (defaults & 0x1000) != 0 ? null : task;
        AlertDialogContinuation continuation = new AlertDialogContinuation(dismissAction, title, message, positiveText,
                negative, neutral, positiveAction, negativeAction, pollingTask, null);
        scope.launch(continuation);
    }

    // The shorter forms that Kotlin callers use: what they leave out is null.
    public static void showAlert(String title, CharSequence message, String positiveText) {
        showAlert(title, message, positiveText, null, null, null, null);
    }

    /** A message alone, with no title and an OK button. */
    public static void showMessageDialog(CharSequence message) {
        showAlert("", message, getString2(R.string.common_ok));
    }

    // The other names callers give showAlert, showTextInputDialog and showSuccessDialog.
    public static void showConfirmDialog(DialogHelper helper, String title, CharSequence message, String positiveText,
            String negativeText, Function1 onPositive, Function1 onNegative, Function0 onDismiss, String neutralText,
            UsbPollingTask task, int defaults) {
        showAlert(helper, title, message, positiveText, negativeText, onPositive, onNegative, onDismiss, neutralText, task, defaults);
    }

    public static void showMessage(DialogHelper helper, String title, CharSequence message, String positiveText,
            String negativeText, Function1 onPositive, Function1 onNegative, Function0 onDismiss, String neutralText,
            UsbPollingTask task, int defaults) {
        showAlert(helper, title, message, positiveText, negativeText, onPositive, onNegative, onDismiss, neutralText, task, defaults);
    }

    public static void showInputDialog(DialogHelper helper, String title, String text, String hint, int inputType,
            String positiveText, String message, String negativeText, Function2 onSubmit, Function1 onCancel,
            int defaults) {
        showTextInputDialog(helper, title, text, hint, inputType, positiveText, message, negativeText, onSubmit, onCancel, defaults);
    }

    public static void showDone(Function1 onClose, int defaults) {
        showSuccessDialog(onClose, defaults);
    }

    /** An error with the generic text and the throwable's message under it. */
    public static void showError(Throwable e) {
        String detail = e.getMessage();
        showErrorMessage(getString2(R.string.common_an_error_happened) + (detail == null ? "" : "\n" + detail));
    }

    public static void showErrorAlert(Throwable e) {
        showError(e);
    }

    public static void showErrorMessage(String message) {
        // All error dialogs here share this shape: the error title, the given text and a single OK
        // button.
        showAlert(getString2(R.string.common_error), message, getString2(R.string.common_ok));
    }

    public static void showMultipleCardsError() {
        showErrorMessage(getString2(R.string.main_failed_to_detect_sdcard));
    }

    public static void showNoDeviceAlert() {
        showErrorMessage(getString2(R.string.main_no_device));
    }

    public static void showNoFileSystemAlert() {
        showErrorMessage(getString2(R.string.defragmenter_unsupported_file_system));
    }

    public static void showAlert(String title, CharSequence message, String positiveText, String negativeText,
            Function1 onPositive) {
        showAlert(title, message, positiveText, negativeText, onPositive, null, null);
    }

    public static void showAlert(String title, CharSequence message, String positiveText, String negativeText,
            Function1 onPositive, Function1 onNegative) {
        showAlert(title, message, positiveText, negativeText, onPositive, onNegative, null);
    }

    public static void showAlert(String title, CharSequence message, String positiveText, String negativeText,
            Function1 onPositive, Function1 onNegative, Function0 onDismiss) {
        // Every short overload ends here with defaults 0, so no argument is cleared and nulls pass
        // through as given.
        showAlert(INSTANCE, title, message, positiveText, negativeText, onPositive, onNegative, onDismiss, null, null, 0);
    }

    public static void showTextInputDialog(DialogHelper helper, String title, String text, String hint, int inputType,
            String positiveText, String message, String negativeText, Function2 onSubmit, Function1 onCancel,
            int defaults) {
        // Bit 8 resets inputType to -1, 0x40 clears message and 0x200 clears onCancel. All other
        // arguments always pass through.
        int type = (defaults & 8) != 0 ? -1 : inputType;
        String dialogMessage = (defaults & 0x40) != 0 ? null : message;
        Function1 cancelAction = (defaults & 0x200) != 0 ? null : onCancel;
        TextInputContinuation continuation = new TextInputContinuation(dialogMessage, text, hint, type, title,
                positiveText, negativeText, onSubmit, cancelAction, null);
        scope.launch(continuation);
    }

    public static void showEditDialog(String title, String message, String hint, String initialText, List items,
            String positiveText, String negativeText, ReadSelectionLambda onSelect, FlagSetterLambda onFlag) {
        // There is no defaults mask here, so every argument reaches EditDialogCoroutine as given.
        EditDialogCoroutine coroutine = new EditDialogCoroutine(message, hint, initialText, items, title, positiveText,
                negativeText, onSelect, onFlag, null);
        scope.launch(coroutine);
    }

    public static void showItemsDialog(String title, String[] items, String positiveText, String negativeText,
            Function2 onSelect, FlagSetterLambda onCancel, int defaults) {
        // Only bit 0x40 is read, and it clears onCancel. The leading 0 passed to
        // SingleChoiceDialog is the same for every caller.
        FlagSetterLambda cancelAction = (defaults & 0x40) != 0 ? null : onCancel;
        SingleChoiceDialog dialog = new SingleChoiceDialog(0, title, positiveText, negativeText, items, onSelect,
                cancelAction, null);
        scope.launch(dialog);
    }

    public static void showSuccessDialog() {
        showSuccessDialog(null, 0);
    }

    public static void showSuccessDialog(Function1 onClose) {
        showSuccessDialog(onClose, 0);
    }

    public static void showSuccessDialog(Function1 onClose, int defaults) {
        DialogHelper helper = INSTANCE;
        // Bit 2 drops onClose; showResult passes 2.
        if ((defaults & 2) != 0) {
            onClose = null;
        }
        // Reads PurchaseTokenManager.initialized and then clears it. A call that finds it true
        // passes false to the positive action, and later calls pass true until something sets the
        // flag again.
        boolean notInitialized = !PurchaseTokenManager.initialized;
        PurchaseTokenManager.initialized = false;
        ArrayList emojis = CollectionsKt.arrayListOf(new String[]{"\ud83d\ude00", "\ud83d\ude09", "\ud83d\ude0a", "\ud83d\ude18"});
        IntRange indices = CollectionsKt.getIndices(emojis);
        // One of the four emoji is chosen at random from indices 0 to 3 and appended after a
        // space.
        int index = RangesKt.random(indices, Random.Default);
        String title = getString2(R.string.common_success);
        String message = getString2(R.string.common_operation_completed_successfully);
        Object emoji = emojis.get(index);
        // The mask 7144 (0x1BE8) clears negativeText, onNegative, neutralText and task. It leaves
        // bits 0x10 and 0x400 unset, so the positive action and the dismiss callback are kept.
        showAlert(helper, title, new StringBuilder(message).append(" ").append(emoji).toString(),
                getString2(R.string.common_ok), null, new DispatchSuspendLambda(notInitialized, onClose, null), null,
                new ResultCallback(onClose, (byte) 7), null, null, 7144);
    }

    /**
     * Ends a job's progress dialog and tells how the job ended: the success dialog, or the error
     * with its message. A canceled job shows nothing.
     */
    public static void showResult(ProgressDialogFragment dialog, Outcome outcome) {
        // The progress dialog is dismissed first, whatever the outcome.
        dialog.dismiss();
        if (outcome.getStatus() == ResultStatus.SUCCESS) {
            showSuccessDialog(null, 2);
        } else if (outcome.getStatus() == ResultStatus.FAILED) {
            String detail = outcome.getErrorMessage();
            // The text matches showError's, and 8184 makes it a one-button dialog.
            String message = getString2(R.string.common_an_error_happened) + (detail == null ? "" : "\n" + detail);
            showAlert(INSTANCE, getString2(R.string.common_error), message, getString2(R.string.common_ok),
                    null, null, null, null, null, null, 8184);
        }
    }

    public static void setDialogWidth(Dialog dialog) {
        if (dialog != null) {
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    // The width is 90% of the screen's pixel width, rounded, so 1080 gives 972; -2
                    // keeps the height at WRAP_CONTENT. Any failure leaves the window as it was.
                    window.setLayout(kotlin.math.MathKt.roundToInt(
                            dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.9F), -2);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void setAlertDialogWidth(AlertDialog dialog) {
        if (dialog != null) {
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    // The same 90% width rule as setDialogWidth, applied to the appcompat
                    // AlertDialog type.
                    window.setLayout(kotlin.math.MathKt.roundToInt(
                            dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.9F), -2);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The callback and mode are stored before anything else. With no main activity the method
     * stops after storing them, and no picker opens.
     */
    public final void pickDirectory(String mode, Function2 callback) {
        pickDirCallback = callback;
        dirMode = mode;
        MyMainActivity activity = MyMainActivity.instance;
        if (activity == null) {
            return;
        }
        try {
            // The picker result goes to onPickDirActivityResult. If opening the picker throws, a
            // VolumeOpener with action 2 is launched on the main dispatcher instead.
            activity.openDirectoryPicker(new ReceiverDispatcher(2, this, DialogHelper.class, "onPickDirActivityResult",
                    "onPickDirActivityResult(ILandroid/content/Intent;)V", 0, (byte) 2));
        } catch (Throwable e) {
            Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, null,
                    new VolumeOpener(0, null, null, (byte) 2), 3);
        }
    }

    /**
     * Follows the same flow as pickDirectory, using the file fields, onPickFileActivityResult and
     * VolumeOpener action 3.
     */
    public final void pickFile(String mode, Function2 callback) {
        pickFileCallback = callback;
        fileMode = mode;
        MyMainActivity activity = MyMainActivity.instance;
        if (activity == null) {
            return;
        }
        try {
            activity.openFilePicker(new ReceiverDispatcher(2, this, DialogHelper.class, "onPickFileActivityResult",
                    "onPickFileActivityResult(ILandroid/content/Intent;)V", 0, (byte) 3));
        } catch (Throwable e) {
            Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, null,
                    new VolumeOpener(0, null, null, (byte) 3), 3);
        }
    }

    /** The partition manager's backup: pickDirectory under the name its listener calls. */
    public final void selectBackupFile(String mode, Function2 callback) {
        pickDirectory(mode, callback);
    }

    /** The partition manager's restore: pickFile (an opened UriBlockDevice) under its listener's name. */
    public final void selectRestoreFile(String mode, Function2 callback) {
        pickFile(mode, callback);
    }

    public final void showParentalGate(Function0 onPassed, Function0 onFailed) {
        // Both factors are drawn from 5 to 9 inclusive, so the answer lies between 25 and 81. For
        // example, 7 and 8 expect 56, and that product goes with both callbacks to
        // TaskSuspendLambda.
        int first = RangesKt.random(new IntRange(5, 9), Random.Default);
        int second = RangesKt.random(new IntRange(5, 9), Random.Default);
        String title = getString2(R.string.common_parental_verification);
        String question = getFormattedString(R.string.common_parental_gate_question, first, second);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER. The mask 1040 (0x410) sets none of the bits
        // showTextInputDialog reads, so the question and the cancel action built on onFailed are
        // both kept.
        showTextInputDialog(this, title, "", getString2(R.string.common_enter_answer), 2,
                getString2(R.string.common_submit), question, getString2(R.string.common_cancel),
                new TaskSuspendLambda(first * second, onPassed, onFailed, null),
                new CancelAction(onFailed, null, (byte) 2), 1040);
    }
}
