/*
 * Adapter that implements four zmaticoo hybrid and webview callback interfaces. It forwards each
 * of its a overloads to one w delegate with the same arguments. The overloads differ only in their
 * parameters: two floats, an event and a string, two longs, or a map.
 */
package unnamed;

import java.util.Map;

public final class HybridEventForwarder implements com.zmaticoo.sdk.flow.components.video.template.hybrid.m, com.zmaticoo.sdk.base.common.webview.y, com.zmaticoo.sdk.flow.components.video.template.hybrid.k, com.zmaticoo.sdk.flow.components.video.template.hybrid.h {
    public final com.zmaticoo.sdk.flow.components.video.template.hybrid.w delegate;

    public HybridEventForwarder(com.zmaticoo.sdk.flow.components.video.template.hybrid.w delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(float f, float f2) {
        this.delegate.a(f, f2);
    }

    @Override
    public void a(com.zmaticoo.sdk.flow.components.video.template.hybrid.v event, String str) {
        this.delegate.a(event, str);
    }

    @Override
    public void a(long j, long j2) {
        this.delegate.a(j, j2);
    }

    @Override
    public void a(Map map) {
        this.delegate.a(map);
    }
}
