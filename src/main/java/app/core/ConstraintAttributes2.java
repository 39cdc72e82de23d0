/*
 * Holds a view's transform values (alpha, scale, rotation, translation, elevation and pivot) read
 * from the Transform styleable of a layout's attributes. parseAttributes maps each attribute index
 * through INDEX_MAP to a case number. It overwrites only the fields whose attributes are present,
 * so absent ones keep their current values. copyFrom duplicates another instance.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ConstraintAttributes2 {
    /**
     * Maps a styleable attribute index to the case number used by the switch in parseAttributes.
     * An index that was never appended gets 0 from SparseIntArray.get, which matches no case, so
     * that attribute is ignored.
     */
    public static final SparseIntArray INDEX_MAP = new SparseIntArray();
    public float alpha;
    /**
     * Set true whenever parseAttributes runs, even if the AttributeSet holds none of these
     * attributes.
     */
    public boolean hasAttributes;
    public boolean hasElevation;
    public float elevationValue;
    public float pivotX;
    public int pivotTargetId;
    public float rotationX;
    public float rotationY;
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float translationZ;
    public float elevation;

    static {
        SparseIntArray sparseIntArray = INDEX_MAP;
        // For example, attribute index 6 maps to case 1, so its float goes into alpha.
        sparseIntArray.append(6, 1);
        sparseIntArray.append(7, 2);
        sparseIntArray.append(8, 3);
        sparseIntArray.append(4, 4);
        sparseIntArray.append(5, 5);
        sparseIntArray.append(0, 6);
        sparseIntArray.append(1, 7);
        sparseIntArray.append(2, 8);
        sparseIntArray.append(3, 9);
        sparseIntArray.append(9, 10);
        sparseIntArray.append(10, 11);
        sparseIntArray.append(11, 12);
    }

    public final void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ccc71.am.R.styleable.Transform);
        this.hasAttributes = true;
        int N = a.getIndexCount();
        // getIndexCount and getIndex visit only the attributes actually set, so each read can pass
        // the field's current value as its default.
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (INDEX_MAP.get(attr)) {
            case 1:
                alpha = a.getFloat(attr, alpha);
                break;
            case 2:
                scaleX = a.getFloat(attr, scaleX);
                break;
            case 3:
                scaleY = a.getFloat(attr, scaleY);
                break;
            case 4:
                rotationX = a.getFloat(attr, rotationX);
                break;
            case 5:
                rotationY = a.getFloat(attr, rotationY);
                break;
            case 6:
                // The dimension cases use getDimension, which converts units such as dp into a
                // pixel float, unlike the unitless getFloat cases above.
                translationX = a.getDimension(attr, translationX);
                break;
            case 7:
                translationY = a.getDimension(attr, translationY);
                break;
            case 8:
                translationZ = a.getDimension(attr, translationZ);
                break;
            case 9:
                elevation = a.getDimension(attr, elevation);
                break;
            case 10:
                pivotX = a.getDimension(attr, pivotX);
                break;
            case 11:
                // hasElevation records that this attribute was given, since elevationValue alone
                // cannot tell an explicit 0 from the default.
                hasElevation = true;
                elevationValue = a.getDimension(attr, elevationValue);
                break;
            case 12:
                pivotTargetId = a.getResourceId(attr, pivotTargetId);
                // When the value is not a resource reference, getResourceId returns the default.
                // If the result is -1, the raw integer is read instead, again defaulting to -1.
                if (pivotTargetId == -1) {
                    pivotTargetId = a.getInt(attr, -1);
                }
                break;
            }
        }
        a.recycle();
    }

    public final void copyFrom(ConstraintAttributes2 c)
    {
        // Copies every field, including both flags, so the receiver matches c exactly.
        this.hasAttributes = c.hasAttributes;
        this.alpha = c.alpha;
        this.scaleX = c.scaleX;
        this.scaleY = c.scaleY;
        this.rotationX = c.rotationX;
        this.rotationY = c.rotationY;
        this.translationX = c.translationX;
        this.translationY = c.translationY;
        this.pivotTargetId = c.pivotTargetId;
        this.translationZ = c.translationZ;
        this.elevation = c.elevation;
        this.pivotX = c.pivotX;
        this.hasElevation = c.hasElevation;
        this.elevationValue = c.elevationValue;
    }
}
