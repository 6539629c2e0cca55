/*
 * Wraps one of two FirebaseRemoteConfig reads as a Callable, with a mode byte choosing which one,
 * so the work can be handed to an executor.
 */
package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {
    public final byte mode;
    public final FirebaseRemoteConfig config;

    public RemoteConfigCallable(FirebaseRemoteConfig firebaseRemoteConfig, byte mode) {
        this.mode = mode;
        this.config = firebaseRemoteConfig;
    }

    @Override
    public final Object call() {
        byte mode = this.mode;
        FirebaseRemoteConfig firebaseRemoteConfig = this.config;
        // Mode 0 calls the static FirebaseRemoteConfig.j on the config and any other mode returns
        // getInfo().
        switch (mode) {
            case 0:
                return FirebaseRemoteConfig.j(firebaseRemoteConfig);
            default:
                return firebaseRemoteConfig.getInfo();
        }
    }
}
