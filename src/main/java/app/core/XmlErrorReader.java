package app.core;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the split install error settings of an XML file; the default error code goes to errorHolder.extra. */
public final class XmlErrorReader {
    public final XmlPullParser parser;
    public final NamesHolder errorHolder;

    public XmlErrorReader(XmlPullParser parser, NamesHolder errorHolder) {
        this.parser = parser;
        this.errorHolder = errorHolder;
    }

    /** Hands every child element named tag of the current element to handler. */
    public final void parseChildren(String tag, XmlElementHandler handler) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                return;
            }
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && tag.equals(parser.getName())) {
                handler.parseElement();
            }
        }
    }
}
