/*
 * Reads an AdVerifications XML element with a pull parser and keeps one object for each
 * Verification child, in document order. The constructor first passes the parser to parseBase. It
 * then checks the opening tag and steps through the child start tags until the end tag. For each
 * Verification it hands the tag to a new VerificationNameSet and then walks that element's own
 * children. The parser must be on the AdVerifications start tag on entry, and the constructor
 * returns once the parser is on that element's end tag.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AdVerificationsParser extends AdParserBase {
    public final ArrayList verifications;

    public AdVerificationsParser(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        parseBase(xmlPullParser);
        this.verifications = new ArrayList();
        // In XmlPullParser event 2 is START_TAG and 3 is END_TAG, and require throws
        // XmlPullParserException when the current event or name does not match.
        xmlPullParser.require(2, null, "AdVerifications");
        // The loop ends at the next END_TAG event, and the require after the loop checks that this
        // tag closes AdVerifications.
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() == 2) {
                String name = xmlPullParser.getName();
                if (FieldNameProvider.isNamed(name, "Verification")) {
                    // Only this object is added to the list. The objects built for the
                    // Verification's own children are not stored here.
                    FieldNameProvider vendorKey = new VerificationNameSet((byte) 3);
                    vendorKey.parse(xmlPullParser);
                    xmlPullParser.require(2, null, "Verification");
                    while (xmlPullParser.next() != 3) {
                        if (xmlPullParser.getEventType() == 2) {
                            String name2 = xmlPullParser.getName();
                            if (FieldNameProvider.isNamed(name2, "JavaScriptResource")) {
                                new VerificationNameSet((byte) 0).parse(xmlPullParser);
                            } else if (FieldNameProvider.isNamed(name2, "VerificationParameters")) {
                                FieldNameProvider.readVerificationParameters(xmlPullParser);
                            } else {
                                FieldNameProvider.skipElement(xmlPullParser);
                            }
                        }
                    }
                    // The entry is added only after the Verification end tag checks out, so an
                    // element that fails partway throws before anything is added.
                    xmlPullParser.require(3, null, "Verification");
                    this.verifications.add(vendorKey);
                } else {
                    // Any child other than Verification is handed to skipElement and adds nothing
                    // to the list.
                    FieldNameProvider.skipElement(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "AdVerifications");
    }
}
