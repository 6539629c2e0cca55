/*
 * Runnable for a ComputableLiveData that calls static helper a when kind is 0 and helper b for any
 * other kind, passing the live data.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

public final class LiveDataTask implements Runnable {
    public final byte kind;
    public final ComputableLiveData liveData;

    public LiveDataTask(ComputableLiveData computableLiveData, byte b) {
        this.kind = b;
        this.liveData = computableLiveData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ComputableLiveData.a(this.liveData);
                return;
            default:
                ComputableLiveData.b(this.liveData);
                return;
        }
    }
}
