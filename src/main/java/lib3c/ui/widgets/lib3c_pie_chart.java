/*
 * Custom view that keeps a list of chart entries and sizes its ring stroke from the view's current
 * dimensions. initPaints runs from the attribute constructor and on every size change, and setData
 * stores the list and, when it is empty, requests a redraw.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.Prefs;
import app.core.StringBuild;

import java.util.ArrayList;

public class lib3c_pie_chart extends View {
	public final Paint arcPaint = new Paint();
	public final Paint outlinePaint = new Paint();
	public final Paint fillPaint = new Paint();
	public ArrayList data = null;
	@SuppressWarnings("unused")
	public float ringWidth;

	@SuppressWarnings("unused")
	public int viewWidth;
	public int viewHeight;

	public lib3c_pie_chart(Context context) {
		// Unlike the attribute constructor, this one leaves the paints unset until the first size
		// change calls initPaints.
		super(context);
	}

	public lib3c_pie_chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * Sets up arc measure & colors
	 */
	public final void initPaints() {
		int paddingTop;
		int paddingBottom;
		int paddingLeft;
		int paddingRight;
		float radius;

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xFF000000);
		outlinePaint.setStrokeWidth(0.5f);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		// Compute the arc rectangle and stroke width
		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The longer side is padded by half the difference so the ring fits a centred square, and
		// ringWidth is one eighth of that square's inner side: 400x200 with no padding adds 100 on
		// each side and gives ringWidth 25.
		if (viewWidth > viewHeight) {
			radius = (viewWidth - viewHeight) / 2;
			paddingLeft += radius;
			paddingRight += radius;
			radius = viewHeight - paddingTop - paddingBottom;
			ringWidth = radius / 8.0f;
		} else {
			radius = (viewHeight - viewWidth) / 2;
			paddingTop += radius;
			paddingBottom += radius;
			radius = viewWidth - paddingLeft - paddingRight;
			ringWidth = radius / 8.0f;
		}
		// radius is reused as an inset of one and a half ring widths, which is 37.5 in the example
		// above.
		radius = (float) (ringWidth * 1.5);
		this.arcPaint.setAntiAlias(true);
		this.arcPaint.setStyle(Paint.Style.STROKE);
		this.arcPaint.setColor(0x88FF0000);
		this.arcPaint.setStrokeWidth(this.ringWidth);
		new RectF(paddingLeft + radius, paddingTop + radius, this.viewWidth - paddingRight - radius, this.viewHeight - paddingBottom - radius);
	}

	public ArrayList<Object> getData() {
		return data;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (data != null && data.size() > 0) {
			throw StringBuild.elementError(0, data);
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Sizes are known only from here on, so the ring width is recalculated on each resize.
		initPaints();
	}

	/**
	 * Sets data
	 * @param data the data list
	 */
	public void setData(ArrayList<Object> data, boolean animate) {
		Prefs.isLightTheme();
		this.data = data;

		if (data.size() > 0) {
			throw StringBuild.elementError(0, this.data);
		}

		invalidate();
	}

}
