/*
 * Consumer that stores up to three objects and a kind byte, and for each accepted value passes
 * them with that value to one static helper chosen by kind. Kinds 0, 2, 4 and 5 feed a string into
 * the ad, creative, extension or linear parser along with a builder and a list. Kind 1 does the
 * same for companion ads with two lists, and kind 3 notifies an event listener. The default hands
 * an ad content view to the view delegate.
 */
package unnamed;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.ArrayList;

public final class ResponseConsumer implements Consumer {

    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the kind-1 consumer, storing list in second and arrayList in third, which is the
     * order CompanionAdsParser.d receives them.
     */
    public ResponseConsumer(RegistryXmlParser parser, ArrayList list, ArrayList arrayList) {
        kind = 1;
        first = parser;
        second = list;
        third = arrayList;
    }

    @Override
    public final void accept(Object value) {
        // All casts happen here, so a value or field of the wrong type for the kind fails with
        // ClassCastException on accept, not at construction.
        switch (kind) {
            case 0:
                AdParser.e((RegistryXmlParser) first, (Ad.Builder) third, (ArrayList) second, (String) value);
                break;
            case 1:
                CompanionAdsParser.d((RegistryXmlParser) first, (ArrayList) second, (ArrayList) third, (String) value);
                break;
            case 2:
                CreativeParser.b((RegistryXmlParser) first, (Creative.Builder) third, (ArrayList) second, (String) value);
                break;
            case 3:
                EventListenerNotifications.a((EventListenerNotifications) first, (String) third, (String) second, (EventListener) value);
                break;
            case 4:
                ExtensionParser.a((RegistryXmlParser) first, (Extension.Builder) third, (ArrayList) second, (String) value);
                break;
            case 5:
                LinearParser.c((RegistryXmlParser) first, (Linear.Builder) third, (ArrayList) second, (String) value);
                break;
            default:
                SmaatoSdkViewDelegate.d((SmaatoSdkViewDelegate) first, (ImpressionCountingType) third, (Runnable) second, (AdContentView) value);
        }
    }

    /**
     * The second parameter fills third and the third fills second, matching the branch casts: for
     * kind 0, the Ad.Builder is passed before the list.
     */
    public ResponseConsumer(Object first, Object third, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
