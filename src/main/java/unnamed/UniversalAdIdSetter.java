/*
 * Consumer that writes one incoming String into a UniversalAdId builder, the field picked by kind:
 * 0 sets the id registry, 1 the id value, and any other kind the value itself.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.UniversalAdId;

public final class UniversalAdIdSetter implements Consumer {

    public final byte kind;

    public final UniversalAdId.Builder builder;

    public UniversalAdIdSetter(UniversalAdId.Builder builder, byte kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        byte o = this.kind;
        UniversalAdId.Builder builder = this.builder;
        // Input that is not a String fails here with ClassCastException before any field is set.
        String str = (String) obj;
        switch (o) {
            case 0:
                builder.setIdRegistry(str);
                return;
            case 1:
                builder.setIdValue(str);
                return;
            default:
                builder.setValue(str);
                return;
        }
    }
}
