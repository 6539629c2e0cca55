/*
 * Turns one VAST Icon.Builder setter into a Consumer. The selector fixed at construction picks
 * which field accept writes on the shared builder, so several instances over one builder can fill
 * different attributes as values arrive.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;

public final class IconBuilderSetter implements  Consumer {
    public final byte outerType;
    public final Icon.Builder outer;

    public IconBuilderSetter(final Icon.Builder outer, final byte type) {
        this.outerType = type;
        this.outer = outer;
    }

    public final void accept(final Object param) {
        byte type = this.outerType;
        Icon.Builder builder = this.outer;
        // Selectors 1 to 3 expect a Float and all others a String. A value of the wrong type
        // throws ClassCastException at the cast.
        Object value = param;
        switch(type) {
            case 0:
                builder.setApiFramework((String)value);
                break;
            case 1:
                builder.setPxRatio((Float)value);
                break;
            case 2:
                builder.setWidth((Float)value);
                break;
            case 3:
                builder.setHeight((Float)value);
                break;
            case 4:
                builder.setXPosition((String)value);
                break;
            case 5:
                builder.setYPosition((String)value);
                break;
            case 6:
                builder.setProgram((String)value);
                break;
            case 7:
                builder.setDuration((String)value);
                break;
            // Selector 8 and every value outside 0 to 7 set the offset.
            default:
                builder.setOffset((String)value);
        }

    }
}
