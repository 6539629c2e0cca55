/*
 * Callable that runs one of two static DefaultHeartBeatController methods on the stored
 * controller, a for kind 0 and d for any other kind. It returns that method's result unchanged.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {

    public final byte kind;
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController controller, byte kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return DefaultHeartBeatController.a(controller);
            default:
                return DefaultHeartBeatController.d(controller);
        }
    }
}
