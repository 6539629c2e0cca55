/*
 * Handles the end of Appodeal initialization. It counts how many of the five prefetch ad types
 * came up, records on AdsManager whether a retry is worthwhile and whether an error list has
 * already been reported, and logs each error. It then hands DeferredResult a single flag saying
 * whether any type is live.
 */
package unnamed;

import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.List;

public final class AppodealInitCallback implements ApdInitializationCallback {
    public final DeferredResult manager;

    public AppodealInitCallback(DeferredResult manager2) {
        this.manager = manager2;
    }

    @Override
    public final void onInitializationFinished(List<ApdInitializationError> errors) {
        DeferredResult manager2 = this.manager;
        int liveCount = 0;
        // Walks a fixed five entries of AdsManager.prefetchTypes, so that array needs at least
        // five elements; for example, two initialized types give liveCount 2.
        for (int index = 0; index < 5; index++) {
            if (Appodeal.isInitialized(AdsManager.prefetchTypes[index])) {
                liveCount++;
            }
        }
        boolean anyLive = liveCount > 0;
        if (anyLive && errors != null && !errors.isEmpty()) {
            Log.w("AdsManager", BufferMessageFormatter.formatMessage("Appodeal initialized with ", liveCount, "/5 placements live and ", errors.size(), " error(s); continuing"));
        }
        // Retrying makes sense only when nothing came up and a network error was among the causes.
        boolean anyNetwork = false;
        if (!anyLive && errors != null) {
            for (ApdInitializationError error : errors) {
                if (CommonUtils5.isNetworkError(error)) {
                    anyNetwork = true;
                    break;
                }
            }
        }
        AdsManager.canRetryInit = anyNetwork;
        // consentPending acts as a once-flag here: only the first non-empty error list sets it and
        // sends its non-network errors to CrashReporter, while later lists are only logged.
        boolean firstFailure = !AdsManager.consentPending && errors != null && !errors.isEmpty();
        if (firstFailure) {
            AdsManager.consentPending = true;
        }
        if (errors != null) {
            for (ApdInitializationError e : errors) {
                StringUtils2.logError("Appodeal initialization error: ", e.getMessage(), "AdsManager");
                if (firstFailure && !CommonUtils5.isNetworkError(e)) {
                    CrashReporter.report(e);
                }
            }
        }
        // Passes true when at least one type initialized, even if errors were also reported.
        manager2.onInitResult(anyLive);
    }
}
