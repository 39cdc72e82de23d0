package app.core;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/** Reads the element the parser stands on. */
public interface XmlElementHandler {
    void parseElement() throws IOException, XmlPullParserException;
}
