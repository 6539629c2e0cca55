/*
 * Reads the Creatives and Extensions parts of a VAST document from an XmlPullParser into lists of
 * parsed objects. Both methods follow one pattern: require a start tag, loop on next() until an
 * end tag, hand each recognized child to a nested loop or helper that consumes it, skip the rest,
 * then require the matching end tag. Because each child is consumed through its own end tag, the
 * end tag that stops a loop belongs to that loop's element. In XmlPullParser, event 2 is START_TAG
 * and event 3 is END_TAG.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class VastXmlParser extends FieldNameProvider {
    public ArrayList creatives;
    public ArrayList errors;
    public ArrayList extensions;
    public ArrayList trackers;

    /**
     * The parser must be on a Creatives start tag, or require throws XmlPullParserException. On
     * return it is on the matching end tag. Each Creative becomes one list entry. Example: a
     * Creative holding a Linear child, followed by a sibling Foo element, gives a one-entry list
     * whose creativeContent is a LinearCreative, and Foo is skipped.
     */
    public static ArrayList parseCreatives(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "Creatives");
        ArrayList arrayList = new ArrayList();
        while (xmlPullParser.next() != 3) {
            // Text and other events that are not start tags are passed over between children.
            if (xmlPullParser.getEventType() == 2) {
                if (matches(xmlPullParser.getName(), "Creative")) {
                    // Attributes are read while the parser is still on the Creative start tag,
                    // before the child loop moves it.
                    AdIdentifierColumns adIdentifierColumns = new AdIdentifierColumns();
                    adIdentifierColumns.parseAttributes(xmlPullParser);
                    xmlPullParser.require(2, null, "Creative");
                    while (xmlPullParser.next() != 3) {
                        if (xmlPullParser.getEventType() == 2) {
                            String name = xmlPullParser.getName();
                            CreativeContent content = null;
                            // Only Linear and CompanionAds set content. When several appear, each
                            // one overwrites the last, so the final one wins.
                            if (matches(name, "Linear")) {
                                LinearCreative linearCreative = new LinearCreative();
                                linearCreative.parseAttributes(xmlPullParser);
                                xmlPullParser.require(2, null, "Linear");
                                String skipOffset = linearCreative.getAttribute("skipoffset");
                                parseTime(skipOffset);
                                while (xmlPullParser.next() != 3) {
                                    if (xmlPullParser.getEventType() == 2) {
                                        String name2 = xmlPullParser.getName();
                                        // Duration is stored only when parseTime returns more than
                                        // -1.0. Otherwise the creative keeps its previous
                                        // duration.
                                        if (matches(name2, "Duration")) {
                                            float duration = parseTime(readText(xmlPullParser));
                                            if (duration > -1.0f) {
                                                linearCreative.duration = duration;
                                            }
                                        } else if (matches(name2, "MediaFiles")) {
                                            xmlPullParser.require(2, null, "MediaFiles");
                                            // A fresh list is made per MediaFiles element, so a
                                            // second MediaFiles replaces the first one's list. The
                                            // list is empty, not null, when every file is
                                            // rejected.
                                            ArrayList arrayList2 = new ArrayList();
                                            while (xmlPullParser.next() != 3) {
                                                if (xmlPullParser.getEventType() == 2) {
                                                    if (matches(xmlPullParser.getName(), "MediaFile")) {
                                                        MediaFile mediaFile = new MediaFile();
                                                        mediaFile.parseAttributes(xmlPullParser);
                                                        String type = mediaFile.getAttribute("type");
                                                        String width = mediaFile.getAttribute("width");
                                                        String height = mediaFile.getAttribute("height");
                                                        // A MediaFile is kept only when its type, width and
                                                        // height attributes and its text are all non-empty.
                                                        // TextUtils.isEmpty treats null the same as empty.
                                                        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(width) || TextUtils.isEmpty(height) || TextUtils.isEmpty(mediaFile.text)) {
                                                            VastLogger.logVerbose("VastXmlTag", "MediaFile: is not valid. Skipping it.");
                                                            skip(xmlPullParser);
                                                        } else {
                                                            arrayList2.add(mediaFile);
                                                        }
                                                    } else {
                                                        skip(xmlPullParser);
                                                    }
                                                }
                                            }
                                            xmlPullParser.require(3, null, "MediaFiles");
                                            linearCreative.mediaFiles = arrayList2;
                                        } else if (matches(name2, "VideoClicks")) {
                                            VideoClicks videoClicks = new VideoClicks();
                                            videoClicks.parseAttributes(xmlPullParser);
                                            xmlPullParser.require(2, null, "VideoClicks");
                                            while (xmlPullParser.next() != 3) {
                                                if (xmlPullParser.getEventType() == 2) {
                                                    String name3 = xmlPullParser.getName();
                                                    // ClickThrough keeps only the last value seen. The
                                                    // tracking and custom click lists are created on
                                                    // first use, so they stay null when no such element
                                                    // appears.
                                                    if (matches(name3, "ClickThrough")) {
                                                        videoClicks.clickThrough = readText(xmlPullParser);
                                                    } else if (matches(name3, "ClickTracking")) {
                                                        String clickTracking = readText(xmlPullParser);
                                                        ArrayList arrayList3 = videoClicks.clickTrackings;
                                                        if (arrayList3 == null) {
                                                            arrayList3 = new ArrayList();
                                                            videoClicks.clickTrackings = arrayList3;
                                                        }
                                                        arrayList3.add(clickTracking);
                                                    } else if (matches(name3, "CustomClick")) {
                                                        String customClick = readText(xmlPullParser);
                                                        ArrayList arrayList4 = videoClicks.customClicks;
                                                        if (arrayList4 == null) {
                                                            arrayList4 = new ArrayList();
                                                            videoClicks.customClicks = arrayList4;
                                                        }
                                                        arrayList4.add(customClick);
                                                    } else {
                                                        skip(xmlPullParser);
                                                    }
                                                }
                                            }
                                            xmlPullParser.require(3, null, "VideoClicks");
                                            linearCreative.videoClicks = videoClicks;
                                        } else if (matches(name2, "AdParameters")) {
                                            // Reading the text moves the parser past AdParameters,
                                            // and the text itself is dropped.
                                            readText(xmlPullParser);
                                        } else if (matches(name2, "TrackingEvents")) {
                                            // The element is handed to EventMapParser with
                                            // selector 1, and its events result is stored as an
                                            // EnumMap.
                                            linearCreative.trackingEvents = (EnumMap) new EventMapParser(xmlPullParser, (byte) 1).events;
                                        } else {
                                            skip(xmlPullParser);
                                        }
                                    }
                                }
                                xmlPullParser.require(3, null, "Linear");
                                content = linearCreative;
                            } else if (matches(name, "CompanionAds")) {
                                // The CompanionAds constructor takes the parser at this start tag
                                // and does all of that element's parsing.
                                content = new CompanionAds(xmlPullParser);
                            } else {
                                // continue stops an unknown child from reaching the assignment
                                // below, so content already set by an earlier Linear or
                                // CompanionAds is kept.
                                skip(xmlPullParser);
                                continue;
                            }
                            adIdentifierColumns.creativeContent = content;
                        }
                    }
                    xmlPullParser.require(3, null, "Creative");
                    // The Creative is added even when no recognized child set its content.
                    arrayList.add(adIdentifierColumns);
                } else {
                    skip(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "Creatives");
        return arrayList;
    }

    /**
     * The parser must be on an Extensions start tag, and on return it is on the matching end tag.
     * An Extension is added only when its type attribute is recognized and yields an object.
     * Unknown types, and AdVerifications extensions with no AdVerifications child, add nothing.
     */
    public static ArrayList parseExtensions(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "Extensions");
        ArrayList arrayList = new ArrayList();
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() == 2) {
                if (matches(xmlPullParser.getName(), "Extension")) {
                    xmlPullParser.require(2, null, "Extension");
                    TypeFieldSerializer typeFieldSerializer = new TypeFieldSerializer();
                    typeFieldSerializer.parseAttributes(xmlPullParser);
                    // The type attribute alone decides how the Extension body is read, and its
                    // children are not inspected to choose.
                    String type = typeFieldSerializer.getAttribute("type");
                    TypeFieldSerializer typeFieldSerializer2 = null;
                    if (matches(type, "appodeal")) {
                        typeFieldSerializer2 = new AppodealExtension(xmlPullParser);
                    } else if (matches(type, "AdVerifications")) {
                        // Walks the Extension's children: each AdVerifications child is parsed, a
                        // later one replacing an earlier one, and other children are skipped.
                        while (xmlPullParser.next() != 3) {
                            if (xmlPullParser.getEventType() == 2) {
                                if (matches(xmlPullParser.getName(), "AdVerifications")) {
                                    typeFieldSerializer2 = new AdVerificationsParser(xmlPullParser);
                                } else {
                                    skip(xmlPullParser);
                                }
                            }
                        }
                    } else {
                        skip(xmlPullParser);
                    }
                    xmlPullParser.require(3, null, "Extension");
                    // Null means no recognized content, so nothing is added for this Extension.
                    if (typeFieldSerializer2 != null) {
                        arrayList.add(typeFieldSerializer2);
                    }
                } else {
                    skip(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "Extensions");
        return arrayList;
    }
}
