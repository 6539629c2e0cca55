/*
 * Consumer that receives a VAST ParseResult. It hands the result, together with a Linear builder
 * and a list, to one of five static LinearParser methods picked by the mode byte.
 */
package unnamed;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class LinearParseConsumer implements NonNullConsumer {
    public final byte mode;
    /**
     * The list object given to the constructor, passed by reference to every LinearParser call.
     */
    public final List items;
    public final Linear.Builder builder;

    public LinearParseConsumer(Linear.Builder builder, List list, byte b) {
        this.mode = b;
        this.builder = builder;
        this.items = list;
    }

    @Override
    public final void accept(Object obj) {
        byte b = this.mode;
        List list = this.items;
        Linear.Builder builder = this.builder;
        switch (b) {
            case 0:
                LinearParser.f(builder, list, (ParseResult) obj);
                return;
            case 1:
                LinearParser.b(builder, list, (ParseResult) obj);
                return;
            case 2:
                LinearParser.g(builder, list, (ParseResult) obj);
                return;
            case 3:
                LinearParser.e(builder, list, (ParseResult) obj);
                return;
            // Modes other than 0 to 3 go to a.
            default:
                LinearParser.a(builder, list, (ParseResult) obj);
                return;
        }
    }
}
