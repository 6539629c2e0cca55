/*
 * One class implementing two unrelated callback interfaces, each of which forwards the incoming
 * arguments together with six captured objects to a single call. The fields are typed Object and
 * cast at call time, and the two interfaces read the same six slots as different types. An
 * instance therefore works only through the interface it was built for; the other one throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.my.target.common.webform.WebFormClient;
import com.zmaticoo.sdk.base.network.bean.Companion;
import com.zmaticoo.sdk.flow.components.IComponent;
import com.zmaticoo.sdk.flow.components.PostVideoRouterComponent;

import org.json.JSONObject;

public final class ZmaticooCallback implements com.zmaticoo.sdk.flow.model.c, com.my.target.g3 {
    public final Object endCard;
    public final Object context;
    public final Object callback;
    public final Object router;
    public final Object companion;
    public final Object json;

    public ZmaticooCallback(Object router, Object component, Object callback, Object model, Object context, Object endCard) {
        this.router = router;
        this.context = component;
        this.companion = callback;
        this.callback = model;
        this.json = context;
        this.endCard = endCard;
    }

    /**
     * Calls the router's instance method a with the stored context, companion, callback, JSON and
     * end card, followed by the action and data.
     */
    @Override // com.zmaticoo.sdk.flow.model.c
    public void a(String action, Object data) {
        ((PostVideoRouterComponent) router).a((com.zmaticoo.sdk.flow.context.a) context, (Companion) companion, (IComponent.ComponentCallback) callback, (JSONObject) json, (com.zmaticoo.sdk.flow.components.endcard.b) endCard, action, data);
    }

    /**
     * Static call on m2 with the router as its first argument; the incoming action must be a
     * String.
     */
    @Override // com.my.target.g3
    public void accept(Object action) {
        com.my.target.m2.d((com.my.target.m2) router, (String) context, (com.my.target.b) companion, (Context) callback, (WebFormClient) json, (com.my.target.o2) endCard, (String) action);
    }
}
