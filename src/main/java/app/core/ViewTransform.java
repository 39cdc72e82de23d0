/*
 * Drives a view's animation matrix from a copy of nine row-ordered values whose translation
 * entries, 2 and 5, come from translateX and translateY. apply runs once on construction and must
 * run again after either translation changes.
 */
package app.core;

import android.graphics.Matrix;
import android.view.View;

public final class ViewTransform {

    public final Matrix matrix = new Matrix();
    public final float[] values;
    public final View view;
    public float translateX;
    public float translateY;

    public ViewTransform(View view, float[] values) {
        this.view = view;
        this.values = values.clone();
        this.translateX = values[2];
        this.translateY = values[5];
        apply();
    }

    public final void apply() {
        values[2] = translateX;
        values[5] = translateY;
        matrix.setValues(values);
        view.setAnimationMatrix(matrix);
    }
}
