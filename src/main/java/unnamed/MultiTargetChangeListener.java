/*
 * ChangeNotifier listener that hands each new value, with its stored target, to one of three
 * static methods picked by a byte code. It casts both to the types that method takes.
 */
package unnamed;

import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeObserver;
import com.smaato.sdk.richmedia.widget.OrientationChangeWatcher;

public final class MultiTargetChangeListener implements ChangeNotifier.Listener {
    public final byte type;
    public final Object target;

    public MultiTargetChangeListener(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.notifier.ChangeNotifier.Listener
    public final void onNextValue(Object obj) {
        // Code 0 calls AudioVolumeObserver.a with an Integer, and code 1 calls
        // NetworkStateMonitor.c with a Boolean. Any other code calls OrientationChangeWatcher.a
        // with a Whatever.
        switch (this.type) {
            case 0:
                AudioVolumeObserver.a((AudioVolumeObserver) this.target, (Integer) obj);
                return;
            case 1:
                NetworkStateMonitor.c((NetworkStateMonitor) this.target, (Boolean) obj);
                return;
            default:
                OrientationChangeWatcher.a((OrientationChangeWatcher) this.target, (Whatever) obj);
                return;
        }
    }
}
