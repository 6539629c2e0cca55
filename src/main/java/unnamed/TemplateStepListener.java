/*
 * Listener that forwards each two-float call to one of six static methods, passing the stored
 * target first, with the type byte picking the method. Types 0 to 2 go to methods a, b and c of h,
 * and types 3 and 4 to a and b of i. Any other value goes to c of i.
 */
package unnamed;

public final class TemplateStepListener implements com.zmaticoo.sdk.flow.components.endcard.template.a {
    public final byte type;
    public final com.zmaticoo.sdk.flow.components.endcard.v target;

    /**
     * The source is stored in a field of type v, so Java requires o to be assignable to v.
     */
    public TemplateStepListener(com.zmaticoo.sdk.flow.components.endcard.o source, byte type) {
        this.type = type;
        this.target = source;
    }

    @Override
    public final void a(float f, float f2) {
        byte b = this.type;
        com.zmaticoo.sdk.flow.components.endcard.v target = this.target;
        switch (b) {
            case 0:
                com.zmaticoo.sdk.flow.components.endcard.template.h.a(target, f, f2);
                return;
            case 1:
                com.zmaticoo.sdk.flow.components.endcard.template.h.b(target, f, f2);
                return;
            case 2:
                com.zmaticoo.sdk.flow.components.endcard.template.h.c(target, f, f2);
                return;
            case 3:
                com.zmaticoo.sdk.flow.components.endcard.template.i.a(target, f, f2);
                return;
            case 4:
                com.zmaticoo.sdk.flow.components.endcard.template.i.b(target, f, f2);
                return;
            default:
                com.zmaticoo.sdk.flow.components.endcard.template.i.c(target, f, f2);
                return;
        }
    }
}
