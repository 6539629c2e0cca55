/*
 * Adapts one AdParameters builder to the Consumer interface, with the tag choosing which builder
 * setter receives each accepted value.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.AdParameters;

public final class AdParametersConsumer implements Consumer {
    public final byte                  tag;
    public final AdParameters.Builder  builder;

    public AdParametersConsumer(AdParameters.Builder builder, byte tag) {
        this.tag     = tag;
        this.builder = builder;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tag 0 expects a Boolean and any other tag a String; a value of the other type fails with
        // ClassCastException inside accept.
        switch (this.tag) {
            case 0:
                this.builder.setXmlEncoded((Boolean) obj);
                return;
            default:
                this.builder.setParameters((String) obj);
                return;
        }
    }
}
