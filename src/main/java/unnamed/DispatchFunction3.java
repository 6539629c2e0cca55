/*
 * Three-argument function that switches on a kind byte. Kind 0 reports whether a ConfigScope's
 * status code is 5xx, kind 1 calls Operation.TestOperation.a, kind 2 calls m.a, and any other kind
 * calls s.b, each with the arguments cast.
 */
package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.changelist.Operation;

import com.unity3d.mediation.LevelPlay;

import kotlin.jvm.functions.Function3;

public final class DispatchFunction3 implements Function3 {
    public final byte kind;

    public DispatchFunction3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                RequestContext requestContext = (RequestContext) first;
                HeaderSet headerSet = (HeaderSet) second;
                ConfigScope configScope = (ConfigScope) third;
                // Each getClass throws NullPointerException for a null argument, although only
                // configScope is read.
                requestContext.getClass();
                headerSet.getClass();
                configScope.getClass();
                // true for server error (5xx) status codes
                int status = configScope.getStatus().code;
                // A status of 503 gives true; 499 and 600 give false.
                return Boolean.valueOf(500 <= status && status < 600);
            case 1:
                return Operation.TestOperation.a((Applier) first, (SlotWriter) second, (RememberManager) third);
            case 2:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m.a((String) first, (String) second, (String) third);
            default:
                return com.ironsource.mediationsdk.s.b((LevelPlay.AdFormat) first, (Integer) second, (String) third);
        }
    }
}
