package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.torbera.commons.MyMainActivity;

/**
 * One object serves the app's single-method callbacks: the consent form's dismissal, a task's
 * success and the browser's pull-to-refresh. Target is cast to the type each method expects, so a
 * mismatched target fails with ClassCastException only when that callback fires.
 */
public final class SwitchingCallback implements OnConsentFormDismissedListener, OnSuccessListener, SwipeRefreshLayout.OnRefreshListener {
    public final byte tag;
    public final Object target;

    public SwitchingCallback(Object target, byte tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override // com.appodeal.consent.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(ConsentManagerError consentManagerError) {
        // Runs whether or not consentManagerError is null. The age cache is cleared before the
        // refresh coroutine is launched on the ads scope.
        MyMainActivity activity = (MyMainActivity) this.target;
        AgeSafetyManager ageSafetyManager = AgeSafetyManager.INSTANCE;
        ageSafetyManager.clearCache();
        Coroutines.launch(AdsManager.scope, null, null,
                (Function2<Object, Object, Object>) (scope, continuation) -> AdsAgeRefreshLambdaKt.refreshAgeSafety(activity, (Continuation) continuation), 3);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        com.torbera.commons.BrowserActivity browserActivity = (com.torbera.commons.BrowserActivity) this.target;
        WebView webView = browserActivity.mWebView;
        // A null web view aborts the refresh before any load. If the helper ever returns, throw
        // null raises NullPointerException instead.
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // loadUrl returns before the page loads, so the spinner is stopped right away, not when
        // loading finishes.
        webView.loadUrl(browserActivity.getMUrl());
        SwipeRefreshLayout swipeRefreshLayout = browserActivity.mSwipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
            throw null;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        byte tag = this.tag;
        Object target = this.target;
        // Tag 10 and every other tag expect a function (a Kotlin lambda). Both receive the task
        // result as is.
        switch (tag) {
            case 10:
                ((Function1) target).invoke(obj);
                return;
            default:
                ((Function1) target).invoke(obj);
        }
    }
}
