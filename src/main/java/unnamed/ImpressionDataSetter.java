/*
 * Writes one value into a ContextualData.ImpressionData builder, choosing the setter from the type
 * byte fixed at construction: 0 and 1 take an Integer, and 2 takes a Float.
 */
package unnamed;

import io.bidmachine.Executable;
import io.bidmachine.protobuf.sdk.ContextualData;

public final class ImpressionDataSetter implements Executable {
    public final byte type;
    public final ContextualData.ImpressionData.Builder builder;

    public ImpressionDataSetter(ContextualData.ImpressionData.Builder builder, byte type) {
        this.type = type;
        this.builder = builder;
    }

    @Override // io.bidmachine.Executable
    public final void execute(Object value) {
        switch (this.type) {
            case 0:
                this.builder.setImimd(((Integer) value).intValue());
                return;
            case 1:
                this.builder.setImd(((Integer) value).intValue());
                return;
            case 2:
                this.builder.setImwp(((Float) value).floatValue());
                return;
            // Every byte other than 0, 1 and 2 lands here; a value of the wrong boxed type throws
            // ClassCastException.
            default:
                this.builder.setWp(((Float) value).floatValue());
                return;
        }
    }
}
