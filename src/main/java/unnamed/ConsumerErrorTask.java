/*
 * Defers handing a stored exception to a stored consumer: when run, it passes both to
 * SmaatoSdkRepository.d for mode 0 or to SmaatoSdkRepository.o for any other mode.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ConsumerErrorTask implements Runnable {

    public final byte mode;
    public final Consumer consumer;
    public final Exception error;

    public ConsumerErrorTask(Consumer consumer, Exception exc, byte b) {
        this.mode = b;
        this.consumer = consumer;
        this.error = exc;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        Exception exc = this.error;
        Consumer consumer = this.consumer;
        // All fields are final, so every run passes the same consumer and exception.
        switch (b) {
            case 0:
                SmaatoSdkRepository.d(consumer, exc);
                return;
            default:
                SmaatoSdkRepository.o(consumer, exc);
                return;
        }
    }
}
