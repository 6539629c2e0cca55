/*
 * Defers a call to M0.a as a Runnable. It carries the owner, a key-event callback, a timestamp, a
 * flag and an hi value, and run passes all five to the M0.a overload that variant selects.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.M0;

public final class KeyEventDispatchTask implements Runnable {
    // 0 treats the callback as a View, anything else as an Activity.
    public final byte variant;
    public final M0 owner;
    public final KeyEvent.Callback callback;
    public final long timestamp;
    public final boolean flag;
    public final com.inmobi.media.hi info;

    public KeyEventDispatchTask(M0 owner, KeyEvent.Callback callback, long timestamp, boolean flag, com.inmobi.media.hi info, byte variant) {
        this.variant = variant;
        this.owner = owner;
        this.callback = callback;
        this.timestamp = timestamp;
        this.flag = flag;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                M0 viewOwner = this.owner;
                // A callback that is not a View throws ClassCastException here, when run executes,
                // not when the task is built.
                M0.a(viewOwner, (View) this.callback, this.timestamp, this.flag, this.info);
                break;
            default:
                // Both branches pass the same arguments; only the cast type of the callback
                // decides which overload is called.
                M0 activityOwner = this.owner;
                M0.a(activityOwner, (Activity) this.callback, this.timestamp, this.flag, this.info);
                break;
        }
    }
}
