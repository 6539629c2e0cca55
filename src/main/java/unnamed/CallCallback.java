/*
 * Serves two roles chosen by mode. As an OkHttp callback, it resumes a waiting coroutine
 * continuation with the response or the I/O failure. As a one-argument function, it undoes a
 * registration, either by cancelling a call or by removing a pre-draw listener.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import android.view.ViewTreeObserver;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class CallCallback implements Callback, Function1 {
    /**
     * Picks the invoke branch: 0 cancels the Call held in target, and any other value removes the
     * listener in extra from a ViewTreeObserver.
     */
    public final byte mode;
    public final Object target;
    public final Object extra;

    public CallCallback(Object obj, Object obj2, byte b) {
        this.mode = b;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                Throwable th = (Throwable) obj;
                try {
                    ((Call) obj2).cancel();
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            default:
                Throwable th2 = (Throwable) obj;
                ViewTreeObserver viewTreeObserver = (ViewTreeObserver) obj2;
                // Android throws on calls to an observer that is no longer alive, so removal is
                // skipped in that case.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener((DrawReadyListener) this.extra);
                    return unit;
                }
                return unit;
        }
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // A failure caused by cancelling the call is not passed on to the continuation.
        if (call.isCanceled()) {
            return;
        }
        ((CancellableContinuation) this.extra).resumeWith(CommonUtils.toFailure(iOException));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ((CancellableContinuation) this.extra).resumeWith(response);
    }
}
