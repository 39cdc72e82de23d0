package app.core;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;

import androidx.constraintlayout.widget.ConstraintSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * The scene the ConstraintTransitions belong to: the constraint sets by id, and the duration and
 * drag scale a new transition starts with.
 */
public final class TransitionSet {
    public final SparseArray constraintSets = new SparseArray();
    public int defaultDuration = 400;
    public int defaultDragScale;

    /**
     * Reads the ConstraintSet in the xml resource, registers it under its id and returns that id
     * (-1 when the resource holds none).
     */
    public int resolveXmlId(Context context, int xmlId) {
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "ConstraintSet".equals(parser.getName())) {
                    int id = -1;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("id".equals(parser.getAttributeName(i))) {
                            id = parser.getAttributeResourceValue(i, -1);
                        }
                    }
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.load(context, parser);
                    if (id != -1) {
                        constraintSets.put(id, constraintSet);
                    }
                    return id;
                }
            }
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to read constraint set " + xmlId, e);
        } finally {
            parser.close();
        }
        return -1;
    }
}
