/*
 * Runnable that calls a method on the stored handler when run: d() when cachedHashCode is 0, and
 * a() for every other value, including negative ones.
 */
package unnamed;

public final class HybridTemplateRunnable implements Runnable {

    public final com.zmaticoo.sdk.flow.components.video.template.hybrid.i handler;
    public final byte cachedHashCode;

    public HybridTemplateRunnable(com.zmaticoo.sdk.flow.components.video.template.hybrid.i handler, byte hashcode) {
        this.cachedHashCode = hashcode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.cachedHashCode) {
            case 0:
                this.handler.d();
                return;
            default:
                this.handler.a();
                return;
        }
    }
}
