/*
 * Consumer that writes one string into a shared AdSystem builder, as either its version or its
 * server name, chosen by the kind byte.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.AdSystem;

public final class AdSystemSetter implements Consumer {
    public final AdSystem.Builder builder;
    public final byte kind;

    public AdSystemSetter(AdSystem.Builder builder, byte kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 sets the version and any other kind sets the server name. A non-String value
        // fails the cast with ClassCastException.
        switch (this.kind) {
            case 0: {
                this.builder.setVersion((String) value);
                break;
            }
            default: {
                this.builder.setServerName((String) value);
                break;
            }
        }
    }
}
