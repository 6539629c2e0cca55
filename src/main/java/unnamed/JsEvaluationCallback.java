/*
 * Logs each completed JavaScript evaluation's result under the MraidWebView tag, casting the value
 * to String.
 */
package unnamed;

import android.webkit.ValueCallback;

public final class JsEvaluationCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        DebugLog.log("MraidWebView", "evaluate js complete: %s", str);
    }
}
