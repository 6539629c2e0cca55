/*
 * Runnable that carries a NetworkApiProvider, an AdResponse and a kind byte, and when run hands
 * the response to one provider method picked by kind.
 */
package unnamed;

import com.zmaticoo.sdk.base.network.AdResponse;
import com.zmaticoo.sdk.flow.api.NetworkApiProvider;

public final class AdResponseDispatcher implements Runnable {
    public final byte kind;
    public final NetworkApiProvider provider;
    public final AdResponse response;

    public AdResponseDispatcher(NetworkApiProvider networkApiProvider, AdResponse adResponse, byte b) {
        this.kind = b;
        this.provider = networkApiProvider;
        this.response = adResponse;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        AdResponse adResponse = this.response;
        NetworkApiProvider networkApiProvider = this.provider;
        // Kind 0 calls a and kind 1 calls b; every other value, negatives included, calls c. Each
        // call gets the same stored response.
        switch (b) {
            case 0:
                networkApiProvider.a(adResponse);
                return;
            case 1:
                networkApiProvider.b(adResponse);
                return;
            default:
                networkApiProvider.c(adResponse);
                return;
        }
    }
}
