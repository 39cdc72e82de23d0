package app.core;

import java.util.ArrayList;

/**
 * A start tag read from an XML document: its name and its attributes as XmlAttribute items.
 */
public final class XmlTag {
    public Object name;
    public Object attributes = new ArrayList();
}
