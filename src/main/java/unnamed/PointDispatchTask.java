/*
 * Captures a target object and an x, y point, and when run passes the point to one of two handlers
 * chosen by the selector.
 */
package unnamed;

public final class PointDispatchTask implements Runnable {
    public final byte variant;
    public final Object target;
    public final float x;
    public final float y;

    public PointDispatchTask(Object obj, float f, float f2, byte b) {
        this.variant = b;
        this.target = obj;
        this.x = f;
        this.y = f2;
    }

    @Override
    public final void run() {
        // Selector 0 casts the target to template.a and calls the static b.a, while any other
        // value casts it to video.c and calls its a. A target of the wrong type fails the cast.
        switch (this.variant) {
            case 0:
                com.zmaticoo.sdk.flow.components.endcard.template.b.a((com.zmaticoo.sdk.flow.components.endcard.template.a) this.target, this.x, this.y);
                return;
            default:
                ((com.zmaticoo.sdk.flow.components.video.c) this.target).a(this.x, this.y);
                return;
        }
    }
}
