package app.core;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the manifest of an APK file: each start tag (only those named in filter, when set) goes
 * to the tag handler, which adds the activities and receivers with their actions to results.
 * owner is the package the relative class names belong to; current is the component whose
 * actions are being read.
 */
public class ApkManifestReader {
    public final int kind;
    public Object results;
    public Set<String> filter;
    public Object owner;
    public Object current;

    public ApkManifestReader(int kind) {
        this.kind = kind;
    }

    public void parse(String packageName, String apkPath) {
        owner = packageName;
        current = null;
        TagListener handler = new SessionManager(null, this);
        XmlResourceParser parser = null;
        AssetManager assets = null;
        try {
            assets = AssetManager.class.getDeclaredConstructor().newInstance();
            int cookie = MultiDispatcher.addAssetPath(assets, new File(apkPath));
            parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || (filter != null && !filter.contains(parser.getName()))) {
                    continue;
                }
                XmlTag tag = new XmlTag();
                tag.name = parser.getName();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    XmlAttribute attribute = new XmlAttribute();
                    attribute.name = parser.getAttributeName(i);
                    attribute.value = parser.getAttributeValue(i);
                    ((ArrayList) tag.attributes).add(attribute);
                }
                handler.onStartTag(tag);
            }
        } catch (Exception e) {
            Log.w("3c.apps", "Failed to read the manifest of " + apkPath, e);
        } finally {
            if (parser != null) {
                parser.close();
            }
            if (assets != null) {
                assets.close();
            }
        }
    }
}
