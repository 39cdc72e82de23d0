package app.core;

/**
 * One attribute of an XmlTag.
 */
public final class XmlAttribute {
    public String name;
    public String value;
}
