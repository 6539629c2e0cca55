/*
 * Bundles a consumer, an ad response and a byte selector into a Runnable. When it runs, the
 * selector decides which of two static repository methods receives the consumer and response pair.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

public final class AdResponseTask implements Runnable {
    public final Consumer consumer;
    public final AdResponse response;
    public final byte type;

    public AdResponseTask(Consumer consumer, AdResponse response, byte type) {
        this.type = type;
        this.consumer = consumer;
        this.response = response;
    }

    @Override
    public final void run() {
        // Only code 0 picks g; every other value, including negative bytes, falls through to m.
        switch (this.type) {
            case 0:
                SmaatoSdkRepository.g(this.consumer, this.response);
                return;
            default:
                SmaatoSdkRepository.m(this.consumer, this.response);
        }
    }
}
