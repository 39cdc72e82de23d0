package app.core;

/** Told of each start tag an XML reader meets. */
public interface TagListener {
    void onStartTag(XmlTag tag);
}
