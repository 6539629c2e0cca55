/*
 * SAX Attributes view over the current element of an XmlPullParser: index-based queries read
 * straight from the parser, while every lookup by name and every type query answers -1 or null.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

public final class XmlParserAttributes implements Attributes {
    /**
     * Must be set before any call, and answers follow wherever the parser is positioned at that
     * moment.
     */
    public XmlPullParser parser;

    @Override
    public int getIndex(String uri, String localName) {
        return -1;
    }

    @Override
    public int getIndex(String qName) {
        return -1;
    }

    @Override
    public int getLength() {
        return this.parser.getAttributeCount();
    }

    @Override
    public String getLocalName(int index) {
        return this.parser.getAttributeName(index);
    }

    @Override
    public String getQName(int index) {
        XmlPullParser xmlPullParser = this.parser;
        String name = xmlPullParser.getAttributeName(index);
        // A prefixed attribute gets a qualified name such as xlink:href; an unprefixed one keeps
        // its bare name.
        if (xmlPullParser.getAttributePrefix(index) != null) {
            name = xmlPullParser.getAttributePrefix(index) + ":" + name;
        }
        return name;
    }

    @Override
    public String getType(int index) {
        return null;
    }

    @Override
    public String getType(String uri, String localName) {
        return null;
    }

    @Override
    public String getType(String qName) {
        return null;
    }

    @Override
    public String getURI(int index) {
        return this.parser.getAttributeNamespace(index);
    }

    @Override
    public String getValue(int index) {
        return this.parser.getAttributeValue(index);
    }

    @Override
    public String getValue(String uri, String localName) {
        // Lookups by name are unsupported and return null even when the attribute exists.
        return null;
    }

    @Override
    public String getValue(String qName) {
        return null;
    }
}
