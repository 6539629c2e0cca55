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
        return (CoroutineScope) MyApplication.appScope.getValue();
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
