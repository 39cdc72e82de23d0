/*
 * A constraint-solver virtual layout that sizes itself around its first widget and centers that
 * widget inside it. measure takes the first widget's size plus padding and raises it to the
 * minimum size, then applies the width and height modes. addToSolver pins the widget's four sides
 * to this layout with equal bias. Any widgets after the first play no part.
 */
package app.core;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.VirtualLayout;

public final class ConstraintWrapLayout extends VirtualLayout {

    @Override
    public final void measure(final int widthMode, int widthSize, final int heightMode, int heightSize)
    {
        final int size1 = this.getPaddingLeft() + this.getPaddingRight();
        final int size2 = this.getPaddingTop() + this.getPaddingBottom();
        final boolean hasVisibleWidgets = this.mWidgetsCount > 0;
        int width = 0;
        int height = 0;
        if (hasVisibleWidgets) {
            width = this.mWidgets[0].getWidth() + size1;
            height = this.mWidgets[0].getHeight() + size2;
        }
        else {
            width = size1;
            height = size2;
        }
        final int max = Math.max(this.mMinWidth, width);
        final int max2 = Math.max(this.mMinHeight, height);
        // Mode 1073741824 keeps the given size as is. Integer.MIN_VALUE caps the content size at
        // the given size, e.g. padding 16 plus a widget 100 wide gives 116, capped to 90. Mode 0
        // uses the content size, and any other mode gives 0.
        if (widthMode != 1073741824) {
            if (widthMode == Integer.MIN_VALUE) {
                widthSize = Math.min(max, widthSize);
            }
            else if (widthMode == 0) {
                widthSize = max;
            }
            else {
                widthSize = 0;
            }
        }
        if (heightMode != 1073741824) {
            if (heightMode == Integer.MIN_VALUE) {
                heightSize = Math.min(max2, heightSize);
            }
            else if (heightMode == 0) {
                heightSize = max2;
            }
            else {
                heightSize = 0;
            }
        }
        this.setMeasure(widthSize, heightSize);
        this.setWidth(widthSize);
        this.setHeight(heightSize);
        // Asks for a solver callback only when there is a widget to place.
        this.needsCallbackFromSolver(this.mWidgetsCount > 0);
    }

    @Override
    public final void addToSolver(final LinearSystem solver, final boolean flag) {
        super.addToSolver(solver, flag);
        if (this.mWidgetsCount > 0) {
            final ConstraintWidget constraintWidget = this.mWidgets[0];
            // Old constraints are cleared first, so repeated solves do not stack connections.
            constraintWidget.resetAllConstraints();
            constraintWidget.setVerticalBiasPercent(0.5f);
            constraintWidget.setHorizontalBiasPercent(0.5f);
            constraintWidget.connect(ConstraintAnchor.Type.LEFT, this, ConstraintAnchor.Type.LEFT, 0);
            constraintWidget.connect(ConstraintAnchor.Type.RIGHT, this, ConstraintAnchor.Type.RIGHT, 0);
            constraintWidget.connect(ConstraintAnchor.Type.TOP, this, ConstraintAnchor.Type.TOP, 0);
            constraintWidget.connect(ConstraintAnchor.Type.BOTTOM, this, ConstraintAnchor.Type.BOTTOM, 0);
        }
    }
}
