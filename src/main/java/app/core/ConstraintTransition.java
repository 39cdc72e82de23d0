/*
 * Builds one motion transition for a TransitionSet in one of three ways: as a copy of another
 * transition's timing and interpolation settings, as a transition from a given start set to the
 * fixed view_transition end, or from the attributes of a Transition XML element. Defaults come
 * from the owning set's default duration and drag scale. The XML path also loads any start or end
 * set given as a layout into the owner's constraintSets and maps xml ids through resolveXmlId, so
 * it changes the owner's map as a side effect. A transition left without a start set is flagged as
 * default.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;

import ccc71.am.R;

import java.util.ArrayList;

public final class ConstraintTransition {

    public final TransitionSet owner;
    public int autoTransitionMode;
    public androidx.constraintlayout.motion.widget.OnSwipe onSwipeHandler;
    public ArrayList keyFrameList;
    public final ArrayList keyPositions;
    /**
     * layoutResourceId, layoutName and priority together hold the motionInterpolator value:
     * priority -2 means a resource id was taken, and -1 means a plain name string was taken.
     */
    public int layoutResourceId;
    public String layoutName;
    public boolean isEnabled;
    public int endConstraintSet;
    public int duration;
    public int priority;
    public int startConstraintSet;
    public int startId;
    public int touchRegionId;
    public boolean isDefault;
    public int touchDirection;
    public float stagger;
    public int dragScale;

    public ConstraintTransition(TransitionSet transitionSet, ConstraintTransition constraintTransition) {
        this.startId = -1;
        this.isDefault = false;
        this.startConstraintSet = -1;
        this.endConstraintSet = -1;
        this.priority = 0;
        this.layoutName = null;
        this.layoutResourceId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        ArrayList arrayList = new ArrayList();
        this.keyFrameList = arrayList;
        this.onSwipeHandler = null;
        this.keyPositions = new ArrayList();
        this.autoTransitionMode = 0;
        this.isEnabled = false;
        this.touchRegionId = -1;
        this.dragScale = 0;
        this.touchDirection = 0;
        this.owner = transitionSet;
        // The literal 400 never survives: the owner's defaultDuration replaces it here, and a
        // copied transition's duration may replace that in turn.
        this.duration = transitionSet.defaultDuration;
        // Only timing, interpolation, touch region and drag scale are copied. The start and end
        // sets, startId, the enable flag, the auto-transition mode, the touch direction and the
        // key positions keep their defaults.
        if (constraintTransition != null) {
            this.touchRegionId = constraintTransition.touchRegionId;
            this.priority = constraintTransition.priority;
            this.layoutName = constraintTransition.layoutName;
            this.layoutResourceId = constraintTransition.layoutResourceId;
            this.duration = constraintTransition.duration;
            // keyFrameList is shared by reference, so changes made through either transition show
            // in both.
            this.keyFrameList = constraintTransition.keyFrameList;
            this.stagger = constraintTransition.stagger;
            this.dragScale = constraintTransition.dragScale;
        }
    }

    /**
     * Creates a transition that starts at the given constraint set id and ends at
     * R.id.view_transition, taking duration and drag scale from the owner.
     */
    public ConstraintTransition(TransitionSet transitionSet, int startConstraintSet) {
        this.startId = -1;
        this.isDefault = false;
        this.startConstraintSet = -1;
        this.endConstraintSet = -1;
        this.priority = 0;
        this.layoutName = null;
        this.layoutResourceId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        ArrayList arrayList = new ArrayList();
        this.keyFrameList = arrayList;
        this.onSwipeHandler = null;
        ArrayList arrayList2 = new ArrayList();
        this.keyPositions = arrayList2;
        this.autoTransitionMode = 0;
        this.isEnabled = false;
        this.touchRegionId = -1;
        this.dragScale = 0;
        this.touchDirection = 0;
        this.startId = -1;
        this.owner = transitionSet;
        this.endConstraintSet = R.id.view_transition;
        this.startConstraintSet = startConstraintSet;
        this.duration = transitionSet.defaultDuration;
        this.dragScale = transitionSet.defaultDragScale;
    }

    /**
     * The parser must sit on the Transition element, because the attribute set is taken from its
     * current element.
     */
    public ConstraintTransition(TransitionSet transitionSet, Context context, XmlResourceParser xmlResourceParser) {
        this.startId = -1;
        this.isDefault = false;
        this.startConstraintSet = -1;
        this.endConstraintSet = -1;
        this.priority = 0;
        this.layoutName = null;
        this.layoutResourceId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        ArrayList arrayList = new ArrayList();
        this.keyFrameList = arrayList;
        this.onSwipeHandler = null;
        ArrayList arrayList2 = new ArrayList();
        this.keyPositions = arrayList2;
        this.autoTransitionMode = 0;
        this.isEnabled = false;
        this.touchRegionId = -1;
        this.touchDirection = 0;
        // Owner defaults are applied before the attribute loop, so any attribute that is present
        // overrides them.
        int defaultDuration = transitionSet.defaultDuration;
        SparseArray sparseArray = transitionSet.constraintSets;
        this.duration = defaultDuration;
        this.dragScale = transitionSet.defaultDragScale;
        this.owner = transitionSet;
        // Each index below is named by its attribute in R.styleable.Transition.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.Transition);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == R.styleable.Transition_constraintSetStart) {
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                this.startConstraintSet = resourceId;
                // A layout resource is loaded as a ConstraintSet and registered under its own id,
                // and an xml resource id is swapped for the id that resolveXmlId returns. Other
                // resource types keep the raw id.
                String resourceTypeName = context.getResources().getResourceTypeName(this.startConstraintSet);
                if ("layout".equals(resourceTypeName)) {
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.load(context, resourceId);
                    sparseArray.append(resourceId, constraintSet);
                } else if ("xml".equals(resourceTypeName)) {
                    this.startConstraintSet = transitionSet.resolveXmlId(context, resourceId);
                }
            } else if (index == R.styleable.Transition_constraintSetEnd) {
                // The current end set, -1, is the fallback when the attribute holds no resource
                // id.
                this.endConstraintSet = obtainStyledAttributes.getResourceId(index, this.endConstraintSet);
                String resourceTypeName2 = context.getResources().getResourceTypeName(this.endConstraintSet);
                if ("layout".equals(resourceTypeName2)) {
                    androidx.constraintlayout.widget.ConstraintSet constraintSet2 = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet2.load(context, this.endConstraintSet);
                    sparseArray.append(this.endConstraintSet, constraintSet2);
                } else if ("xml".equals(resourceTypeName2)) {
                    this.endConstraintSet = transitionSet.resolveXmlId(context, this.endConstraintSet);
                }
            } else if (index == R.styleable.Transition_motionInterpolator) {
                // Types 1 and 3 are TypedValue.TYPE_REFERENCE and TYPE_STRING.
                int type = obtainStyledAttributes.peekValue(index).type;
                if (type == 1) {
                    int resourceId3 = obtainStyledAttributes.getResourceId(index, -1);
                    this.layoutResourceId = resourceId3;
                    if (resourceId3 != -1) {
                        this.priority = -2;
                    }
                } else if (type == 3) {
                    String string = obtainStyledAttributes.getString(index);
                    this.layoutName = string;
                    if (string != null) {
                        // A string with a slash after its first character, e.g. "@anim/x", is read
                        // again as a resource id. A bare name, or one starting with the slash,
                        // sets priority to -1.
                        if (string.indexOf("/") > 0) {
                            this.layoutResourceId = obtainStyledAttributes.getResourceId(index, -1);
                            this.priority = -2;
                        } else {
                            this.priority = -1;
                        }
                    }
                } else {
                    // Any other value type, such as an integer, is stored straight into priority,
                    // with the current priority as the fallback.
                    this.priority = obtainStyledAttributes.getInteger(index, this.priority);
                }
            } else if (index == R.styleable.Transition_duration) {
                int value = obtainStyledAttributes.getInt(index, this.duration);
                this.duration = value;
                // Durations under 8 are raised to 8, e.g. 0 and 5 both become 8; larger values
                // pass unchanged.
                if (value < 8) {
                    this.duration = 8;
                }
            } else if (index == R.styleable.Transition_staggered) {
                this.stagger = obtainStyledAttributes.getFloat(index, this.stagger);
            } else if (index == R.styleable.Transition_autoTransition) {
                this.autoTransitionMode = obtainStyledAttributes.getInteger(index, this.autoTransitionMode);
            } else if (index == R.styleable.Transition_android_id) {
                this.startId = obtainStyledAttributes.getResourceId(index, this.startId);
            } else if (index == R.styleable.Transition_transitionDisable) {
                // The transitionDisable value is stored into isEnabled exactly as read.
                this.isEnabled = obtainStyledAttributes.getBoolean(index, this.isEnabled);
            } else if (index == R.styleable.Transition_pathMotionArc) {
                // pathMotionArc, layoutDuringTransition and transitionFlags fall back to -1, 0 and
                // 0 when they cannot be read as integers.
                this.touchRegionId = obtainStyledAttributes.getInteger(index, -1);
            } else if (index == R.styleable.Transition_layoutDuringTransition) {
                this.dragScale = obtainStyledAttributes.getInteger(index, 0);
            } else if (index == R.styleable.Transition_transitionFlags) {
                this.touchDirection = obtainStyledAttributes.getInteger(index, 0);
            }
        }
        // A transition with no start set becomes the default one.
        if (this.startConstraintSet == -1) {
            this.isDefault = true;
        }
        // recycle releases the TypedArray, so it must come after the last read from it.
        obtainStyledAttributes.recycle();
    }
}
