/*
 * One Function1 class serves several MainActivity callbacks, selected by kind, and every branch
 * returns Unit.
 */
package unnamed;

import com.torbera.usbtools.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainActivityCallback implements Function1 {
    public final byte kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object charAtPos) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch(this.kind) {
            case 0: {
                int intValue = ((Integer)charAtPos).intValue();
                Integer pendingCode = activity.pendingCode;
                activity.pendingCode = intValue;
                // Example: a previous code 3 and a new 5 invoke usbObserver, while a repeated 5,
                // or the first value when pendingCode was null, is only stored. The observer gets
                // true only when readingLiveData holds TRUE, so null counts as false.
                if(pendingCode != null && pendingCode.intValue() != intValue) {
                    activity.usbObserver.invoke(Boolean.TRUE.equals(UsbDeviceManager.readingLiveData.getValue()));
                }

                return unit;
            }
            case 1: {
                boolean enabled = (Boolean) charAtPos;
                // The Boolean is handed to TaskRunnable3 with kind 4 and run on the UI thread.
                activity.runOnUiThread(new TaskRunnable3(activity, enabled, ((byte)4)));
                return unit;
            }
            case 2: {
                ((Integer)charAtPos).intValue();
                activity.onWindowFocusChanged(true);
                return unit;
            }
            default: {
                activity.onWindowFocusChanged(true);
                return unit;
            }
        }
    }
}
