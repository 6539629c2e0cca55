/*
 * Implements q by running one no-argument method on a stored target, chosen by a kind byte. Kind 0
 * casts the target to b and calls g. Every other kind casts it to w and calls f.
 */
package unnamed;

import com.zmaticoo.sdk.flow.components.video.template.hybrid.b;
import com.zmaticoo.sdk.flow.components.video.template.hybrid.q;
import com.zmaticoo.sdk.flow.components.video.template.hybrid.w;

public final class HybridTaskDispatcher implements q {

    public final byte kind;
    public final Object target;

    public HybridTaskDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a() {
        byte k = this.kind;
        Object t = this.target;
        // The casts are unchecked, so the target must match the type the kind selects.
        switch (k) {
            case 0:
                ((b) t).g();
                return;
            default:
                ((w) t).f();
                return;

        }

    }
}
