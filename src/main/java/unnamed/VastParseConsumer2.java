/*
 * Consumer used while parsing VAST XML that forwards each received string, together with captured
 * parser state, to a static helper. Each constructor fixes the kind: the Companion.Builder one
 * sets 0 and routes to CompanionParser.h, and the Icon.Builder one sets 1 and routes to
 * IconParser.b. The parser, lists and builder are stored by reference, so the helper receives the
 * caller's own objects on every call.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.ArrayList;
import java.util.List;

public final class VastParseConsumer2 implements Consumer {
    public final byte kind;
    public final RegistryXmlParser registryXmlParser;
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final ArrayList thirdList;
    public final ArrayList fourthList;
    public final List list;
    public final Object builder;

    /**
     * The List parameter goes to list and the last ArrayList to fourthList. accept passes them
     * back in this constructor's parameter order.
     */
    public VastParseConsumer2(RegistryXmlParser registryXmlParser, ArrayList arrayList, List list, ArrayList arrayList2, ArrayList arrayList3, Companion.Builder builder, ArrayList arrayList4) {
        this.kind = 0;
        this.registryXmlParser = registryXmlParser;
        this.firstList = arrayList;
        this.list = list;
        this.secondList = arrayList2;
        this.thirdList = arrayList3;
        this.builder = builder;
        this.fourthList = arrayList4;
    }

    /**
     * The fifth list is kept in the List-typed field and cast back to ArrayList in accept. The
     * builder comes last, in the same position it takes in the IconParser.b call.
     */
    public VastParseConsumer2(RegistryXmlParser registryXmlParser, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, ArrayList arrayList5, Icon.Builder builder) {
        this.kind = 1;
        this.registryXmlParser = registryXmlParser;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.thirdList = arrayList3;
        this.fourthList = arrayList4;
        this.list = arrayList5;
        this.builder = builder;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Companion.Builder companionBuilder = (Companion.Builder) this.builder;
                ArrayList arrayList4 = this.fourthList;
                // Each accepted value is cast to String, so any other type throws
                // ClassCastException before the helper runs.
                String str = (String) obj;
                CompanionParser.h(this.registryXmlParser, this.firstList, this.list, this.secondList, this.thirdList, companionBuilder, arrayList4, str);
                return;
            default:
                ArrayList arrayList5 = (ArrayList) this.list;
                Icon.Builder iconBuilder = (Icon.Builder) this.builder;
                String str2 = (String) obj;
                IconParser.b(this.registryXmlParser, this.firstList, this.secondList, this.thirdList, this.fourthList, arrayList5, iconBuilder, str2);
                return;
        }
    }
}
