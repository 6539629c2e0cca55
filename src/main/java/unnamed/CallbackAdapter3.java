/*
 * Adapter holding a target and four argument slots, serving as one callback object for several
 * listener interfaces. Each interface method casts the slots to the types its callee needs and
 * forwards them, with the callback's own arguments at the end, to a single method. Only accept
 * reads the kind byte; the other methods ignore it. Whoever builds it must fill the slots with the
 * types the method that will be called expects, or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.my.target.common.models.ImageData;
import com.my.target.common.webform.WebFormClient;
import com.my.target.internal.api.internalnativead.medialoader.MediaLoaderListener;
import com.my.target.internal.api.internalnativead.models.InternalImageData;
import com.my.target.internal.api.internalnativead.models.InternalNativeBanner;
import com.zmaticoo.sdk.base.network.bean.Companion;
import com.zmaticoo.sdk.flow.components.IComponent;
import com.zmaticoo.sdk.flow.components.PostVideoRouterComponent;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public final class CallbackAdapter3 implements com.my.target.b6.b, Continuation, com.zmaticoo.sdk.flow.model.c, com.my.target.g3 {
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void accept(Object value) {
        // Kind 3 passes the slots to l2.f with the value cast to si.a; any other kind passes them,
        // read as different types, to m2.a with the value cast to String.
        switch (this.kind) {
        case 3:
            com.my.target.l2.f((com.my.target.l2) this.target, (com.my.target.b) this.first, (WebFormClient) this.second, (com.my.target.o2) this.third, (Context) this.fourth, (com.my.target.si.a) value);
            return;
        default:
            com.my.target.m2.a((com.my.target.m2) this.target, (String) this.first, (com.my.target.b) this.second, (Context) this.third, (com.my.target.o2) this.fourth, (String) value);
            return;
        }
    }

    @Override
    public void a(boolean hasRating) {
        com.my.target.w7.d((com.my.target.h7) this.target, (ImageData) this.first, (MediaLoaderListener) this.second, (InternalNativeBanner) this.third, (InternalImageData) this.fourth, hasRating);
    }

    /**
     * The task this continuation receives goes after the two stored tasks, the Date and the Map.
     */
    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler) this.target, (Task) this.first, (Task) this.second, (Date) this.third, (Map) this.fourth, task);
    }

    @Override
    public void a(String name, Object value) {
        ((PostVideoRouterComponent) this.target).a((com.zmaticoo.sdk.flow.context.a) this.first, (Companion) this.second, (IComponent.ComponentCallback) this.third, (JSONObject) this.fourth, name, value);
    }

    public final byte kind;

    public CallbackAdapter3(Object target, Object b, Object context, Object params, Object config, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = b;
        this.second = context;
        this.third = params;
        this.fourth = config;
    }

}
