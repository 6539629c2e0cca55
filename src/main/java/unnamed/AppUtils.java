package unnamed;

import android.app.Activity;

import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CoroutineScope;

/**
 * The application object and its process-wide coroutine scope.
 */
public final class AppUtils {
    public static CoroutineScope getAppScope() {
        return MyApplication.appScope.getValue();
    }

    /**
     * Throws NullPointerException when no application can be found.
     */
    public static MyApplication requireApplication() {
        MyApplication findApplication = findApplication();
        if (findApplication != null) {
            return findApplication;
        }
        throw new NullPointerException();
    }

    /** The callers' other name for requireApplication (the app's Context). */
    public static MyApplication getContext() {
        return requireApplication();
    }

    /** A question with two answers, each running its action (the UL import's overwrite question). */
    public static void showDialog(String title, String message, String positiveText, String negativeText,
            kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative) {
        DialogHelper.showAlert(title, message, positiveText, negativeText, (kotlin.jvm.functions.Function1) c -> onPositive.invoke(), (kotlin.jvm.functions.Function1) c -> onNegative.invoke());
    }

    /** The room that files of [sizes] take on the drive: each rounded up to whole clusters. */
    public static long calcRequiredSpace(java.util.List<Long> sizes, long clusterSize) {
        long total = 0L;
        for (long size : sizes) total += (size + clusterSize - 1) / clusterSize * clusterSize;
        return total;
    }

    /**
     * Caches the application on the first success. While no activity is current the reference
     * stays null, and later calls try again.
     */
    public static MyApplication findApplication() {
        AtomicReference instanceRef = MyApplication.instanceRef;
        if (instanceRef.get() == null) {
            Activity activity = MyMainActivity.instance;
            instanceRef.set((MyApplication) (activity != null ? activity.getApplication() : null));
        }
        return (MyApplication) instanceRef.get();
    }
}
