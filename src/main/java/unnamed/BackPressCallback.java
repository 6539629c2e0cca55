/*
 * Handles the system back press for one of two activities, picked by kind. With kind 0 it moves a
 * browser activity's WebView back one page, or finishes the activity when there is no WebView or
 * nothing to go back to. With any other kind it starts MainActivityTasks in the MainActivity's
 * lifecycle coroutine scope.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.commons.BrowserActivity;
import com.torbera.commons.MyActivity;
import com.torbera.usbtools.MainActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final byte kind;
    public final MyActivity activity;

    public BackPressCallback(MyActivity myActivity, byte kind) {
        // Passing true registers the callback as enabled, so it receives back presses as soon as
        // it is added.
        super(true);
        this.kind = kind;
        this.activity = myActivity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs the activity to be a BrowserActivity; any other activity type
                // throws ClassCastException here.
                BrowserActivity browserActivity = (BrowserActivity) this.activity;
                WebView webView = browserActivity.mWebView;
                if (webView == null || !webView.canGoBack()) {
                    browserActivity.finish();
                    return;
                }
                WebView currentWebView = browserActivity.mWebView;
                if (currentWebView != null) {
                    currentWebView.goBack();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, new MainActivityTasks((byte) 0, mainActivity, false), 3);
                return;
        }
    }
}
