/*
 * Binds a creative builder and a list to a non-null consumer. A parse result delivered later is
 * handed, with both of them, to one of three static CreativeParser helpers chosen by the stored
 * selector.
 */
package unnamed;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class CreativeParseConsumer implements NonNullConsumer {
    public final byte variant;
    public final Creative.Builder builder;
    public final List list;

    public CreativeParseConsumer(Creative.Builder builder, List list, byte b) {
        this.variant = b;
        this.builder = builder;
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        // 0 selects e, 1 selects c and any other value selects d. The builder and list fields
        // refer to the objects passed in, so the helper works on those same instances.
        switch (this.variant) {
            case 0:
                CreativeParser.e(this.builder, this.list, (ParseResult) obj);
                return;
            case 1:
                CreativeParser.c(this.builder, this.list, (ParseResult) obj);
                return;
            default:
                CreativeParser.d(this.builder, this.list, (ParseResult) obj);
                return;
        }
    }
}
