package app.core;

public final class ConstraintWrapLayout extends vc3 {

    @Override
    public final void V(final int widthMode, int widthSize, final int heightMode, int heightSize)
    {
        final int size1 = this.A0 + this.B0;
        final int size2 = this.w0 + this.x0;
        final boolean hasVisibleWidgets = this.v0 > 0;
        int width = 0;
        int height = 0;
        if (hasVisibleWidgets) {
            width = this.u0[0].r() + size1;
            height = this.u0[0].l() + size2;
        }
        else {
            width = size1;
            height = size2;
        }
        final int max = Math.max(this.d0, width);
        final int max2 = Math.max(this.e0, height);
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
        this.D0 = widthSize;
        this.E0 = heightSize;
        this.P(widthSize);
        this.M(heightSize);
        this.C0 = (this.v0 > 0);
    }

    @Override
    public final void b(final ef1 solver, final boolean flag) {
        super.b(solver, flag);
        if (this.v0 > 0) {
            final t20 constraintWidget = this.u0[0];
            constraintWidget.E();
            constraintWidget.g0 = 0.5f;
            constraintWidget.f0 = 0.5f;
            constraintWidget.e(2, this, 2, 0);
            constraintWidget.e(4, this, 4, 0);
            constraintWidget.e(3, this, 3, 0);
            constraintWidget.e(5, this, 5, 0);
        }
    }
}
