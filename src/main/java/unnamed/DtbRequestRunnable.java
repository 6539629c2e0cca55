/*
 * Runnable that holds one ad request and, when run, passes it to one of two static request
 * handlers picked by the opcode. It can be posted to any thread or executor, and each run repeats
 * the same call.
 */
package unnamed;

import com.amazon.device.ads.DTBAdRequest;

public final class DtbRequestRunnable implements Runnable {
    public final DTBAdRequest request;
    public final byte opcode;
    
    public DtbRequestRunnable(DTBAdRequest request, byte opcode) {
        this.opcode = opcode;
        this.request = request;
    }
    
    @Override
    public final void run() {
        // Opcode 0 calls a; every other value, not just 1, calls c.
        switch (this.opcode) {
            case 0: {
                DTBAdRequest.a(this.request);
                return;
            }
            default: {
                DTBAdRequest.c(this.request);
                return;
            }
        }
    }
}
