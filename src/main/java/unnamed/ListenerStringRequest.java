/*
 * Base network request that hands string responses to a listener. Cancelling clears that listener,
 * so a delivery that starts after cancel finds no listener.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public abstract class ListenerStringRequest extends NetworkRequest {

    private final Object mLock = new Object();

    @Nullable
    @GuardedBy("mLock")
    private ResponseListener mListener;

    public ListenerStringRequest(int i, String str, ResponseListener responseListener, ErrorListener errorListener) {
        super(i, str, errorListener);
        this.mListener = responseListener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.mLock) {
            this.mListener = null;
        }
    }

    public void deliverResponse(String str) {
        ResponseListener listener;
        synchronized (this.mLock) {
            // The listener is read under the lock and called outside it, so onResponse never runs
            // while mLock is held.
            listener = this.mListener;
        }
        if (listener != null) {
            listener.onResponse(str);
        }
    }

    @Override
    public void deliverResponse(Object obj) {
        // Casts the generic response to String; a non-String object throws ClassCastException.
        deliverResponse((String) obj);
    }
}
