/*
 * Adapts one of three VAST InLine.Builder string setters to a Consumer: selector 0 sets the ad
 * title, 1 the description and any other the ad serving id.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.InLine;

public final class InLineBuilderSetter implements  Consumer {

    public final byte outerType;
    public final InLine.Builder outer;

    public InLineBuilderSetter(final InLine.Builder outer, final byte type) {
        this.outerType = type;
        this.outer = outer;
    }

    public final void accept(final Object param) {
        byte type = this.outerType;
        InLine.Builder builder = this.outer;
        // The String cast runs before the switch, so a non-String value fails whatever the
        // selector.
        String value = (String)param;
        switch(type) {
            case 0:
                builder.setAdTitle(value);
                break;
            case 1:
                builder.setDescription(value);
                break;
            default:
                builder.setAdServingId(value);
        }

    }
}
