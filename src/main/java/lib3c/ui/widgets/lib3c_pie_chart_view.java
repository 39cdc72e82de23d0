/*
 * Square custom view that keeps a list of chart entries and derives its ring stroke from its size.
 * onMeasure forces a square of the smaller requested side, and onSizeChanged then runs initPaints
 * to recompute ringWidth and halfRingWidth from that square. setData stores the list and, when it
 * is empty, requests a redraw.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.Prefs;
import app.core.StringBuild;
import app.core.XChaCha20Poly1305Handler;

import java.util.ArrayList;

public class lib3c_pie_chart_view extends View {
	public final Paint arcPaint = new Paint();
	public final Paint outlinePaint = new Paint();
	public final Paint fillPaint = new Paint();
	public ArrayList data = null;
	@SuppressWarnings("unused")
	public float ringWidth;
	@SuppressWarnings("unused")
	public float halfRingWidth;

	@SuppressWarnings("unused")
	public int viewWidth;
	public int viewHeight;
	/**
	 * Side paddings are kept as fields; initPaints widens them to centre the square when the view
	 * is wider than it is tall.
	 */
	public int paddingLeft;
	public int paddingRight;

	public lib3c_pie_chart_view(Context context) {
		// This constructor sets no paints; they are prepared when the first size change calls
		// initPaints.
		super(context);
		new Rect();
	}

	public lib3c_pie_chart_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Rect();
		initPaints();
	}

	/**
	 * Sets up arc measure & colors
	 */
	public final void initPaints() {
		int height;
		int width;

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xFF000000);
		outlinePaint.setStrokeWidth(0.5f);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		// Compute the arc rectangle and stroke width
		paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The longer side is padded by half the difference, and the ring is a tenth of the
		// remaining square's inner side; equal sides take the else branch, so 300x300 with no
		// padding gives ringWidth 30 and halfRingWidth 15.
		if (viewWidth > viewHeight) {
			height = (viewWidth - viewHeight) / 2;
			paddingLeft += height;
			paddingRight += height;
			width = viewHeight - paddingTop - paddingBottom;
			ringWidth = width / 10.0f;
		} else {
			height = (viewHeight - viewWidth) / 2;
			paddingTop += height;
			paddingBottom += height;
			width = viewWidth - paddingLeft - paddingRight;
			ringWidth = width / 10.0f;
		}
		// Half the stroke serves as the inset because a stroke straddles its path, which keeps the
		// ring inside the padding.
		halfRingWidth = ringWidth / 2.0f;
		this.arcPaint.setAntiAlias(true);
		this.arcPaint.setStyle(Paint.Style.STROKE);
		this.arcPaint.setColor(0x88FF0000);
		this.arcPaint.setStrokeWidth(this.ringWidth);

		new RectF(paddingLeft + halfRingWidth, paddingTop + halfRingWidth, viewWidth - paddingRight - halfRingWidth, viewHeight - paddingBottom - halfRingWidth);
	}

	public ArrayList<Object> getData() {
		return data;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (data != null) {
			int size = data.size();
			if (size > 0) {
				throw StringBuild.elementError(0, data);
			}
			if (data.size() > 0) {
				if (data.get(0) == null) {
					if (1 < size) {
						throw StringBuild.elementError(1, data);
					}
					throw null;
				}
				XChaCha20Poly1305Handler.throwClassCast();
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions come from the specs' sizes in every mode, and the smaller one is used
		// for each side, so specs of 300 and 500 measure as 300x300.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}

		this.setMeasuredDimension(width > height ? height : width, width > height ? height : width);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Runs after measurement, so the square size is final when the paints are recomputed.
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
