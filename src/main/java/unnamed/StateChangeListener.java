/*
 * Routes StateMachine transitions to the owner object, passing both states in the order received
 * along with the metadata. Mode 0 treats the owner as a MraidInteractor with
 * MraidStateMachineFactory.State values and calls static s. Other modes treat it as a
 * SystemMediaPlayer with MediaPlayerState values and call static b.
 */
package unnamed;

import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.MediaPlayerState;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class StateChangeListener implements StateMachine.Listener {
    public final byte mode;
    public final Object owner;

    public StateChangeListener(Object obj, byte mode) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override
    public final void onStateChanged(Object obj, Object obj2, Metadata metadata) {
        switch (this.mode) {
            case (byte) 0:
                // If the owner or the states do not match the mode's types, every notification
                // throws ClassCastException.
                MraidInteractor.s((MraidInteractor) this.owner, (MraidStateMachineFactory.State) obj, (MraidStateMachineFactory.State) obj2, metadata);
                return;
            default:
                SystemMediaPlayer.b((SystemMediaPlayer) this.owner, (MediaPlayerState) obj, (MediaPlayerState) obj2, metadata);
                return;
        }
    }
}
