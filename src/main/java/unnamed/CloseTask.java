/*
 * Zero-argument Kotlin function that closes the held UriBlockDevice and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseTask implements Function0 {
    public final byte caseId;
    public final UriBlockDevice device;

    public CloseTask(UriBlockDevice uriBlockDevice, byte b) {
        this.caseId = b;
        this.device = uriBlockDevice;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte b = this.caseId;
        Unit unit = Unit.INSTANCE;
        UriBlockDevice uriBlockDevice = this.device;
        // All five branches make the same close call, so caseId does not change what happens;
        // exceptions from close reach the caller.
        switch (b) {
            case 0:
                uriBlockDevice.close();
                return unit;
            case 1:
                uriBlockDevice.close();
                return unit;
            case 2:
                uriBlockDevice.close();
                return unit;
            case 3:
                uriBlockDevice.close();
                return unit;
            default:
                uriBlockDevice.close();
                return unit;
        }
    }
}
