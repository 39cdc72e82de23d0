/*
 * Holds property values read from the PropertySet styleable of a layout. readAttributes walks only
 * the attributes actually present in the set. It copies each one into its matching field and uses
 * the field's current value as the default, so absent attributes leave earlier values untouched.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ConstraintAttributes {
    public boolean gravityMode;
    public int visibility;
    public int visibilityMode;
    public float anchorMode;
    public float margin;

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ccc71.am.R.styleable.PropertySet);
        // Set to true on every read, whatever the attribute set contains.
        this.gravityMode = true;
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 1) {
                this.anchorMode = obtainStyledAttributes.getFloat(index, this.anchorMode);
            } else if (index == 0) {
                // The stored enum index 0, 1 or 2 picks VISIBLE, INVISIBLE or GONE on the next
                // line; any other value throws ArrayIndexOutOfBoundsException there.
                this.visibility = obtainStyledAttributes.getInt(index, this.visibility);
                // Map the attribute value to a View visibility flag
                this.visibility = new int[] {android.view.View.VISIBLE, android.view.View.INVISIBLE, android.view.View.GONE}[this.visibility];
            } else if (index == 4) {
                this.visibilityMode = obtainStyledAttributes.getInt(index, this.visibilityMode);
            } else if (index == 3) {
                this.margin = obtainStyledAttributes.getFloat(index, this.margin);
            }
        }
        // Recycled only after the loop has read every index, because the TypedArray must not be
        // touched once recycled.
        obtainStyledAttributes.recycle();
    }
}
