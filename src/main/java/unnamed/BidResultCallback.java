/*
 * Forwards each API result, untyped and unchanged, to MaticooBidHelper.a.
 */
package unnamed;

import com.zmaticoo.sdk.base.network.MaticooBidHelper;
import com.zmaticoo.sdk.flow.api.ApiResultCallback;

public final class BidResultCallback implements ApiResultCallback {
    @Override
    public final void onResult(Object obj) {
        MaticooBidHelper.a(obj);
    }
}
