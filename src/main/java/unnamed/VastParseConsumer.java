/*
 * A Consumer that joins each accepted value with four captured values and calls one static method
 * of the VAST parsers or event notifiers. Kinds 0, 2, 4 and the default take a String value
 * together with a RegistryXmlParser and two lists. Kinds 1 and 3 take an event listener and pass
 * an error and two strings. The first two constructors take kind; the third always sets kind 2.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VastTreeParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.io.Serializable;
import java.util.ArrayList;

public final class VastParseConsumer implements Consumer {
    public final byte kind;
    public final Object owner;
    /**
     * The field types are loose because each kind stores different things here: for kinds 1 and 3,
     * parser holds an error and listA and listB hold Strings; for kind 4, owner is an ArrayList.
     */
    public final Object parser;
    public final Serializable listA;
    public final Serializable listB;

    /**
     * Parser-first argument order for the parser kinds; it fills the same fields, so a type that
     * does not match kind fails only in accept.
     */
    public VastParseConsumer(RegistryXmlParser parser, ArrayList listA, ArrayList listB, Object owner, byte kind) {
        this.kind = kind;
        this.parser = parser;
        this.listA = listA;
        this.listB = listB;
        this.owner = owner;
    }

    public VastParseConsumer(Object owner, Object parser, Serializable listA, Serializable listB, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.parser = parser;
        this.listA = listA;
        this.listB = listB;
    }

    /**
     * Fixes kind 2, so the stored builder always reaches IconClicksParser.a.
     */
    public VastParseConsumer(RegistryXmlParser parser, IconClicks.Builder owner, ArrayList listA, ArrayList listB) {
        this.kind = 2;
        this.parser = parser;
        this.owner = owner;
        this.listA = listA;
        this.listB = listB;
    }

    @Override
    public final void accept(Object value) {
        // Kinds 0 to 4 are explicit; any other kind goes to VerificationParser.e, with owner cast
        // to Verification.Builder.
        switch (this.kind) {
            case 0:
                ArrayXmlClassParser.b((ArrayXmlClassParser) this.owner, (RegistryXmlParser) this.parser, (ArrayList) this.listA, (ArrayList) this.listB, (String) value);
                return;
            case 1:
                EventListenerNotifications.e((EventListenerNotifications) this.owner, (InterstitialError) this.parser, (String) this.listA, (String) this.listB, (EventListener) value);
                return;
            case 2:
                IconClicksParser.a((RegistryXmlParser) this.parser, (IconClicks.Builder) this.owner, (ArrayList) this.listA, (ArrayList) this.listB, (String) value);
                return;
            case 3:
                RewardedAdEventListenerNotifications.b((RewardedAdEventListenerNotifications) this.owner, (RewardedError) this.parser, (String) this.listA, (String) this.listB, (com.smaato.sdk.rewarded.EventListener) value);
                return;
            case 4:
                // Here owner is passed after the two lists as an ArrayList, unlike kind 0, where
                // it is the ArrayXmlClassParser that receives the call.
                VastTreeParser.a((RegistryXmlParser) this.parser, (ArrayList) this.listA, (ArrayList) this.listB, (ArrayList) this.owner, (String) value);
                return;
            default:
                VerificationParser.e((RegistryXmlParser) this.parser, (ArrayList) this.listA, (ArrayList) this.listB, (Verification.Builder) this.owner, (String) value);
                return;
        }
    }
}
