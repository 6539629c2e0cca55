/*
 * Adapts static MraidJsMethods helpers to the MraidCommandHandler interface. Each instance is
 * bound to one MraidJsMethods object and one byte, and handle forwards the command map and flag,
 * unchanged, to the helper that byte selects.
 */
package unnamed;

import com.smaato.sdk.richmedia.mraid.bridge.MraidCommandHandler;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;

import java.util.Map;

public final class MraidCommandRouter implements MraidCommandHandler {
    public final byte kind;
    public final MraidJsMethods this$0;

    public MraidCommandRouter(MraidJsMethods mraidJsMethods, byte b) {
        this.kind = b;
        this.this$0 = mraidJsMethods;
    }

    @Override
    public final void handle(Map map, boolean z) {
        byte b = this.kind;
        MraidJsMethods mraidJsMethods = this.this$0;
        // Bytes 0 to 6 map to i, j, a, d, c, m and h in that order; 7 and every other value,
        // negatives included, go to g. For example kind 3 forwards to d.
        switch (b) {
            case 0:
                MraidJsMethods.i(mraidJsMethods, map, z);
                break;
            case 1:
                MraidJsMethods.j(mraidJsMethods, map, z);
                break;
            case 2:
                MraidJsMethods.a(mraidJsMethods, map, z);
                break;
            case 3:
                MraidJsMethods.d(mraidJsMethods, map, z);
                break;
            case 4:
                MraidJsMethods.c(mraidJsMethods, map, z);
                break;
            case 5:
                MraidJsMethods.m(mraidJsMethods, map, z);
                break;
            case 6:
                MraidJsMethods.h(mraidJsMethods, map, z);
                break;
            default:
                MraidJsMethods.g(mraidJsMethods, map, z);
                break;
        }
    }
}
