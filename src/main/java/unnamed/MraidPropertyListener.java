/*
 * Change listener that forwards each new value to the MRAID interactor. The byte fixed at
 * construction sets the expected value type and the handler that receives it, so one class can
 * subscribe to any of twelve observed properties.
 */
package unnamed;

import android.graphics.Rect;

import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

import java.util.List;

public final class MraidPropertyListener implements ChangeNotifier.Listener {
    public final MraidInteractor interactor;
    public final byte type;

    public MraidPropertyListener(MraidInteractor interactor, byte type) {
        this.type = type;
        this.interactor = interactor;
    }

    @Override
    public final void onNextValue(Object value) {
        byte type = this.type;
        MraidInteractor interactor = this.interactor;

        // The value is cast by code: 0 to a state-machine State, 1 to a List, 2 to a Boolean, 3 to
        // exposure properties, 4 to location properties, 5 to app orientation and 6 to audio
        // volume level. Codes 7 to 10 each cast to a Rect, and any other code casts to orientation
        // properties. A value of the wrong type throws ClassCastException.
        switch(type) {
            case 0:
                MraidInteractor.v(interactor, (MraidStateMachineFactory.State)value);
                break;
            case 1:
                MraidInteractor.a(interactor, (List)value);
                break;
            case 2:
                MraidInteractor.B(interactor, (Boolean)value);
                break;
            case 3:
                MraidInteractor.c(interactor, (MraidExposureProperties)value);
                break;
            case 4:
                MraidInteractor.H(interactor, (MraidLocationProperties)value);
                break;
            case 5:
                MraidInteractor.z(interactor, (MraidAppOrientation)value);
                break;
            case 6:
                MraidInteractor.t(interactor, (MraidAudioVolumeLevel)value);
                break;
            case 7:
                // Codes 7 to 10 all carry a Rect but go to four different static methods, A, e, i
                // and f, so only the code tells these properties apart.
                MraidInteractor.A(interactor, (Rect)value);
                break;
            case 8:
                MraidInteractor.e(interactor, (Rect)value);
                break;
            case 9:
                MraidInteractor.i(interactor, (Rect)value);
                break;
            case 10:
                MraidInteractor.f(interactor, (Rect)value);
                break;
            default:
                // Only this branch calls a public instance method instead of a static one.
                interactor.handleOrientationPropertiesChange((MraidOrientationProperties)value);
        }

    }
}
