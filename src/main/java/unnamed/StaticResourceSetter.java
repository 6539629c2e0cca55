/*
 * Feeds one parsed value into a StaticResource builder as a Consumer. Parsing code can then hand
 * over either the creative type or the URI without knowing which setter applies.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.StaticResource;

public final class StaticResourceSetter implements Consumer {
    // 0 sets the creative type, anything else sets the URI.
    public final byte variant;
    public final StaticResource.Builder staticResourceBuilder;

    public StaticResourceSetter(StaticResource.Builder builder, byte variant) {
        this.variant = variant;
        this.staticResourceBuilder = builder;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                // A value whose type does not match the variant throws ClassCastException, for
                // example a String passed with variant 0.
                this.staticResourceBuilder.setCreativeType((StaticResource.CreativeType) obj);
                break;
            default:
                this.staticResourceBuilder.setUri((String) obj);
                break;
        }
    }
}
