package app.core;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Kind 0: the app list that a refresh dialog's buttons act on (fragment). Kind 11: reads one
 * split-install-error element of an XmlErrorReader (fragment) and puts its module's error code in
 * the map held by the reader's errorHolder.owner.
 */
public final class BackupController implements XmlElementHandler {
    public final int kind;
    public final Object fragment;

    public BackupController(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void parseElement() throws IOException, XmlPullParserException {
        XmlErrorReader reader = (XmlErrorReader) fragment;
        XmlPullParser parser = reader.parser;
        String module = null;
        Integer code = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            if ("module".equals(name)) {
                module = parser.getAttributeValue(i);
            } else if ("errorCode".equals(name)) {
                String value = parser.getAttributeValue(i);
                code = (Integer) SplitInstallErrors.CODES.get(value);
                if (code == null) {
                    throw new IllegalArgumentException(value + " is unknown error.");
                }
            }
        }
        if (module == null || code == null) {
            throw new XmlPullParserException("split-install-error needs a module and an errorCode", parser, null);
        }
        ((Map) reader.errorHolder.owner).put(module, code);
    }
}
