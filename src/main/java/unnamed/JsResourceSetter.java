/*
 * Consumer that hands a String to one of three setters of a JavaScriptResource.Builder, so the
 * same builder can be filled through separate Consumer instances, one per kind.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.JavaScriptResource;

public final class JsResourceSetter implements Consumer {

    // Selects which builder setter receives the value
    public final byte kind;
    public final JavaScriptResource.Builder builder;

    public JsResourceSetter(JavaScriptResource.Builder builder, byte kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        // An argument that is not a String throws ClassCastException before any setter runs.
        String str = (String) obj;
        // Kind 0 sets the API framework, kind 1 sets the browser-optional value, and every other
        // value sets the URI.
        switch (this.kind) {
            case 0:
                this.builder.setApiFramework(str);
                return;
            case 1:
                this.builder.setBrowserOptional(str);
                return;
            default:
                this.builder.setUri(str);
                return;
        }
    }
}
