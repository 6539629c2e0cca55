/*
 * Runnable that passes its stored Consumer to a static method of SmaatoSdkRepository when run: n
 * for mode 0, e for every other mode.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ConsumerRunnable implements Runnable {
    public final Consumer consumer;
    public final byte mode;

    public ConsumerRunnable(Consumer consumer, byte mode) {
        this.mode = mode;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case (byte) 0:
                SmaatoSdkRepository.n(this.consumer);
                return;
            default:
                SmaatoSdkRepository.e(this.consumer);
                return;
        }
    }
}
