/*
 * Runnable that makes a callback later with arguments captured now. The selector picks one of
 * three calls, and the five captured fields feed that call in an order set by each case. One
 * constructor is typed for the SendBeaconWorkerImpl case and fixes the selector at 1; the other
 * accepts untyped values and any selector.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.applovin.impl.g3;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.yandex.android.beacon.SendBeaconWorkerImpl;
import com.zmaticoo.sdk.base.common.mraid.v2.b0;
import com.zmaticoo.sdk.base.common.mraid.v2.p;

import java.util.Map;

import org.json.JSONObject;

public final class DeferredCallback implements Runnable {
    /**
     * Positional value whose type depends on the selector: a g3, a Map or a String.
     */
    public final Object callbackResultHolder;
    public final byte this$0;
    public final Object val$callback;
    public final Object val$extras;
    public final boolean val$success;
    public final Object val$url;

    /**
     * Sets selector 1 and stores the Map and JSONObject in the fields that run reads back for
     * SendBeaconWorkerImpl.a, with success passed last.
     */
    public DeferredCallback(SendBeaconWorkerImpl sendBeaconWorkerImpl, Uri uri, Map map, JSONObject json, boolean success) {
        this.this$0 = 1;
        this.val$callback = sendBeaconWorkerImpl;
        this.val$url = uri;
        this.callbackResultHolder = map;
        this.val$extras = json;
        this.val$success = success;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.this$0) {
            // Here val$url holds a MaxAd and val$extras a MaxError, so the field names do not
            // describe every case.
            case 0:
                MaxFullscreenAdImpl.b.c((MaxFullscreenAdImpl.b) this.val$callback, (MaxAd) this.val$url, this.val$success, (g3) this.callbackResultHolder, (MaxError) this.val$extras);
                return;
            case 1:
                SendBeaconWorkerImpl.a((SendBeaconWorkerImpl) this.val$callback, (Uri) this.val$url, (Map) this.callbackResultHolder, (JSONObject) this.val$extras, this.val$success);
                return;
            // Any selector other than 0 or 1 calls a on the b0 held in val$callback, with the
            // Activity taken from val$extras.
            default:
                ((b0) this.val$callback).a((p) this.val$url, this.val$success, (String) this.callbackResultHolder, (Activity) this.val$extras);
                return;
        }
    }

    /**
     * The parameter order (callback, url, success, resultHolder, extras) matches case 0 and the
     * default case; case 1 moves success to the end.
     */
    public DeferredCallback(Object callback, Object url, boolean success, Object resultHolder, Object extras, byte b) {
        this.this$0 = b;
        this.val$callback = callback;
        this.val$url = url;
        this.val$success = success;
        this.callbackResultHolder = resultHolder;
        this.val$extras = extras;
    }
}
