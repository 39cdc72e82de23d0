/*
 * Draws a 3×3 grid of target circles and turns a finger drag across it into an ordered list of
 * cells, which is reported as a string when the finger lifts. Touch events go to handleActionDown,
 * handleActionMove, handleActionUp or handleActionCancel. The down and move handlers feed each
 * point to detectCell, which appends hit cells, and any cell jumped over, to selectedCells and
 * marks them in cellChecked. onDraw reads those two structures, plus inProgress and the last touch
 * point, to paint the cells and the connecting line. cellWidth and cellHeight are zero until
 * onSizeChanged runs, so hit tests and drawing depend on a layout pass first.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.AssetCopier;
import app.core.ListUtil;
import app.core.PatternCell;
import app.core.PatternListener;
import app.core.Prefs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Displays and detects the user's unlock attempt, which is a drag of a finger across 9 regions of the screen.
 */
public class lib3c_lock_pattern extends View {

    /** This can be used to avoid updating the display for very small motions or noisy panels */
    private static final float DRAG_THRESHOLD = 0.01f;

    /**
     * Receives the encoded pattern from handleActionUp; while it is null, nothing is reported.
     */
    public PatternListener patternListener;

    public final Paint bitmapPaint = new Paint();
    /**
     * Stroke paint for the line joining the selected cells; its width is reset on every onDraw
     * from the cell width.
     */
    public final Paint linePaint = new Paint();

    // bitmaps for the cell states
    public Bitmap normalBitmap;
    /**
     * Small highlighted dot drawn over a checked cell while a drag is in progress.
     */
    public Bitmap pressedBitmap;
    /**
     * Large highlighted ring drawn under every checked cell.
     */
    public Bitmap selectedBitmap;
    /**
     * Large red ring built by initBitmaps.
     */
    public Bitmap errorBitmap;
    /**
     * Largest width over the four state bitmaps; onDraw centers and scales every bitmap by this
     * size, and the suggested minimum size is three times it.
     */
    public int bitmapWidth;
    public int bitmapHeight;

    // the array of cells selected so far
    public final ArrayList selectedCells = new ArrayList<>(9);
    // keep track of the selected cell to speed up access
    public final boolean[][] cellChecked = new boolean[3][3];

    /**
     * Size of one grid cell in pixels, a third of the view's width (cellHeight is a third of its
     * height); both stay zero until onSizeChanged runs.
     */
    public float cellWidth;
    public float cellHeight;

    /**
     * Last touch position that passed the drag threshold; onDraw extends the path to it while a
     * drag is in progress. Both start at -1 before any touch.
     */
    public float lastX = -1.0f;
    public float lastY = -1.0f;

    /**
     * True while a drag that has hit at least one cell is under way; it selects the pressed dot in
     * onDraw and enables partial invalidation in handleActionMove.
     */
    public boolean inProgress = false;
    /**
     * Reused objects: path is rewound on each onDraw, dirtyRect holds the area invalidated by a
     * move, and matrix positions each cell bitmap.
     */
    public final Path path;
    public final Rect dirtyRect;
    public final Matrix matrix;
    /**
     * Alpha (0-255) applied to the line paint and to every state bitmap; 128 draws them about half
     * transparent.
     */
    public int alpha = 128;

    public lib3c_lock_pattern(Context context) {
        this(context, null);
    }

    public lib3c_lock_pattern(Context context, AttributeSet attrs) {
        super(context, attrs);

        path = new Path();
        dirtyRect = new Rect();
        matrix = new Matrix();
        setClickable(true);

        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        linePaint.setColor(Prefs.getHighlightColor());
        // Must follow setColor, which overwrites the alpha channel with the highlight color's own.
        linePaint.setAlpha(alpha);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // Builds the state bitmaps in the constructor, so the suggested minimum size is known
        // before the first measure.
        initBitmaps(context);
    }

    /**
     * Renders the four cell-state bitmaps at a size scaled by screen density and records the
     * largest bitmap size. Each old bitmap is recycled before it is replaced. Example: at density
     * 2.0 every bitmap is 168 px square with a 14 px stroke; the small dots have radius 7 and the
     * large rings radius 70.
     */
    public final void initBitmaps(Context context) {
        float density = getResources().getDisplayMetrics().density;

        int normalSize = (int) (84 * density);
        int pressedSize = (int) (84 * density);

        int strokeWidth = (int) (7 * density);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);

        // normal state = empty circle
        Bitmap temp = Bitmap
                .createBitmap(normalSize, normalSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        // The dim color of the unselected dot follows the light or dark theme.
        if (Prefs.isLightTheme()) {
            paint.setColor(AssetCopier.getColorCompat(context, android.R.color.secondary_text_light));
        }
        else {
            paint.setColor(AssetCopier.getColorCompat(context, android.R.color.secondary_text_dark));
        }
        // Applied again because setColor just reset the alpha.
        paint.setAlpha(alpha);
        // The radius is half the stroke width, so the stroke covers a solid disk; at density 2, a
        // radius-7 circle with a 14 px stroke fills a disk of radius 14 at the bitmap center.
        canvas.drawCircle((float) (pressedSize / 2),
                (float) (pressedSize / 2), (float) (strokeWidth / 2), paint);
        if (normalBitmap != null) {
            normalBitmap.recycle();
        }
        normalBitmap = temp;

        // selected state
        paint.setColor(Prefs.getHighlightColor());
        paint.setAlpha(alpha);
        temp = Bitmap
                .createBitmap(pressedSize, pressedSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(temp);
        canvas.drawCircle(
                (float) (pressedSize / 2),
                (float) (pressedSize / 2),
                (float) (strokeWidth / 2)
                , paint);
        if (pressedBitmap != null) {
            pressedBitmap.recycle();
        }
        pressedBitmap = temp;

        // selected and in progress state
        temp = Bitmap.createBitmap(pressedSize, pressedSize,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(temp);
        // The radius is pulled in by a full stroke width, so the ring's outer edge sits half a
        // stroke inside the bitmap: 70 + 7 = 77, which is less than 84 at density 2.
        canvas.drawCircle((float) (pressedSize / 2),
                (float) (pressedSize / 2),
                (float) (pressedSize / 2 - strokeWidth),
                paint);
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
        }
        selectedBitmap = temp;
        // error state
        temp = Bitmap.createBitmap(normalSize, normalSize,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(temp);
        paint.setColor(Color.RED);
        paint.setAlpha(alpha);
        canvas.drawCircle((float) (pressedSize / 2),
                (float) (pressedSize / 2),
                (float) (pressedSize / 2 - strokeWidth),
                paint);
        if (errorBitmap != null) {
            errorBitmap.recycle();
        }
        errorBitmap = temp;

        // update all images sizes to biggest
        Bitmap[] all_bitmap = new Bitmap[]{normalBitmap, pressedBitmap, selectedBitmap, errorBitmap};
        // Takes the max with the current field values, so these sizes never shrink if the bitmaps
        // are rebuilt smaller.
        for (Bitmap aBitmap : all_bitmap) {
            bitmapWidth = Math.max(bitmapWidth, aBitmap.getWidth());
            bitmapHeight = Math.max(bitmapHeight, aBitmap.getHeight());
        }
    }

    /**
     * Determines whether the point x, y will add a new point to the current
     * pattern (in addition to finding the cell, also makes heuristic choices
     * such as filling in gaps based on current pattern).
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    public final PatternCell detectCell(float x, float y) {
        boolean[][] cellChecked = this.cellChecked;
        PatternCell hit = null;

        // Only the middle 60% of each cell counts as a hit, leaving a 20% margin on each side.
        // With cellHeight 100, row 0 accepts y in 20..80 and row 1 accepts y in 120..180, while y
        // = 90 matches no row.
        float dim = cellHeight * 0.6f;
        float offset = (cellHeight - dim) / 2;

        // Check for new hit
        float offSetX = 0;
        float lower = y;
        int row, col;
        for (row = 0; row < 3; row++) {
            float top = (row * cellHeight) + offset + 0;
            if (lower >= top && lower <= top + dim) {
                break;
            }
        }
        // The loop runs to 3 when no band matches; -1 marks a miss, so no cell is returned.
        if (row >= 3) {
            row = -1;
        }
        if (row >= 0) {
            // The same 60% band is applied horizontally, using the cell width.
            dim = cellWidth * 0.6f;
            offset = (cellWidth - dim) / 2;
            for (col = 0; col < 3; col++) {
                float left = (col * cellWidth) + offSetX + offset;
                if (x >= left && x <= left + dim) {
                    break;
                }
            }
            if (col >= 3) {
                col = -1;
            }
            // A cell already in the pattern is never hit twice, so dragging back over it yields
            // null.
            if ((col >= 0) && !cellChecked[row][col]) {
                synchronized (PatternCell.class) {
                    if (row < 0 || row > 2) {
                        throw new IllegalArgumentException("mRow must be in range 0-2");
                    }

                    if (col < 0 || col > 2) {
                        throw new IllegalArgumentException(
                                "mColumn must be in range 0-2");
                    }
                    hit = PatternCell.cells[row][col];
                }
            }
        }

        // Add the hit cell, bridging any cell skipped over
        if (hit != null) {
            // check for gaps in existing pattern
            PatternCell bridgeCell = null;
            ArrayList selectedCells = this.selectedCells;
            if (!selectedCells.isEmpty()) {
                // Compares the new hit with the most recent selected cell, taken from the end of
                // the list via ListUtil.getFromEnd, to find a single skipped cell between them.
                PatternCell lastCell = (PatternCell) ListUtil.getFromEnd(1, selectedCells);
                // keep track of how many cell may have been missed
                int gapRowNb = hit.row - lastCell.row;
                int gapColumnNb = hit.column - lastCell.column;
                int newToRow = lastCell.row;
                int newToColumn = lastCell.column;

                // check for skip by row
                if (Math.abs(gapRowNb) == 2 &&
                        Math.abs(gapColumnNb) != 1) {
                    // one cell between the rows...
                    newToRow = lastCell.row + (gapRowNb > 0 ? 1 : -1);
                }
                // check for skip by column
                if (Math.abs(gapColumnNb) == 2 &&
                        Math.abs(gapRowNb) != 1) {
                    // one cell between the columns
                    newToColumn = lastCell.column + (gapColumnNb > 0 ? 1 : -1);
                }
                synchronized (PatternCell.class) {
                    if (newToRow < 0 || newToRow > 2) {
                        throw new IllegalArgumentException("mRow must be in range 0-2");
                    }

                    if (newToColumn < 0 || newToColumn > 2) {
                        throw new IllegalArgumentException(
                                "mColumn must be in range 0-2");
                    }
                    bridgeCell = PatternCell.cells[newToRow][newToColumn];
                }
            }

            // add the gap cell
            if ((bridgeCell != null) && !cellChecked[bridgeCell.row][bridgeCell.column]) {
                cellChecked[bridgeCell.row][bridgeCell.column] = true;
                selectedCells.add(bridgeCell);
            }

            // add the new cell
            cellChecked[hit.row][hit.column] = true;
            selectedCells.add(hit);
        }

        // Returns only the directly hit cell; a bridge cell added with it is visible only through
        // selectedCells.
        return hit;
    }

    /**
     * Helper method to find the x-coordinate for a column.
     *
     * @param index The column.
     * @return The x-coordinate for the center of the column.
     */
    public final float getCenterX(int index) {
        // Center of the column; with cellWidth 100, column 2 is at x = 250.
        return index * cellWidth + 0 + cellWidth / 2f;
    }

    /**
     * Helper method to find the y-coordinate for a row.
     *
     * @param index The row.
     * @return The y-coordinate for the center of the row.
     */
    public final float getCenterY(int index) {
        return index * cellHeight + 0 + cellHeight / 2f;
    }

    /**
     * Reset all pattern state.
     */
    public final void resetPattern() {
        // Clears both the ordered list and the lookup table, which must stay in step because
        // onDraw stops at the first listed cell that is not marked checked.
        selectedCells.clear();
        // make un-selected
        boolean[][] cellChecked = this.cellChecked;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cellChecked[i][j] = false;
            }
        }
        invalidate();
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    /**
     * Both suggested minimums use the bitmap width, so the requested area is a square three
     * bitmaps wide, for example 3 × 168 = 504 px at density 2.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        // View should be large enough to contain 3 side-by-side target bitmaps
        return 3 * bitmapWidth;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // View should be large enough to contain 3 side-by-side target bitmaps
        return 3 * bitmapWidth;
    }

    /**
     * Draws every cell as a base bitmap plus an overlay, then strokes the path through the
     * selected cells. An unchecked cell shows the dim dot twice; a checked one shows the
     * highlighted ring under the pressed dot during a drag and under the dim dot otherwise.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        final ArrayList selectedCells = this.selectedCells;
        float squareWidth = cellWidth;
        float squareHeight = cellHeight;

        Paint paint = linePaint;
        float mDiameterFactor = 0.1f;
        // The line width is 5% of the cell width, for example 5 px for 100 px cells;
        // handleActionMove pads its dirty rectangle by the same amount.
        float innerCircleRadius = (squareWidth * mDiameterFactor * 0.5f);
        paint.setStrokeWidth(innerCircleRadius);

        // Reset the path through the selected cells
        Path currentPath = path;
        // rewind clears the path left from the previous frame.
        currentPath.rewind();

        // Draw the cells
        Paint bitmapPaint = this.bitmapPaint;
        boolean[][] cellChecked = this.cellChecked;
        float cell_top = 0;
        for (int i = 0; i < 3; i++) {
            float left = 0;
            for (int j = 0; j < 3; j++) {
                int cell_left = (int) left;
                int cell_top1 = (int) cell_top;
                Bitmap bitmap;
                Bitmap end_bitmap;
                if (!cellChecked[i][j]) {
                    bitmap = normalBitmap;
                    end_bitmap = normalBitmap;
                } else {
                    bitmap = selectedBitmap;
                    if (inProgress) {
                        end_bitmap = pressedBitmap;
                    } else {
                        end_bitmap = normalBitmap;
                    }
                }

                int w = bitmapWidth;
                int h = bitmapHeight;
                // Top-left corner that centers the full-size bitmap in its cell; it lies outside
                // the cell when the bitmap is larger, for example (100 - 168) / 2 = -34.
                float x = cell_left + (int) ((float) (squareWidth - w) / 2f);
                float y = cell_top1 + (int) ((float) (squareHeight - h) / 2f);

                // These scale factors shrink a bitmap that is larger than the cell but never
                // enlarge a smaller one; 100 / 168 gives about 0.6.
                float sx = Math.min(squareWidth / w, 1.0f);
                float sy = Math.min(squareHeight / h, 1.0f);

                Matrix matrix = this.matrix;
                // The pre-calls take effect in reverse order: the bitmap's center is moved to the
                // origin, scaled, moved back, then translated into place. Scaling therefore
                // happens around the bitmap's center, and the bitmap stays centered in the cell.
                matrix.setTranslate(x, y);
                matrix.preTranslate(bitmapWidth / 2, bitmapHeight / 2);
                matrix.preScale(sx, sy);
                matrix.preTranslate(-bitmapWidth / 2, - bitmapHeight / 2);

                // The overlay is drawn second so it sits on top of the base bitmap.
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                canvas.drawBitmap(end_bitmap, matrix, bitmapPaint);
                left += squareWidth;
            }
            cell_top += squareHeight;
        }

        // build the path through the selected cells
        boolean isFilter = (bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
        bitmapPaint.setFilterBitmap(true); // draw anti-aliased
        boolean anyCircles = false;
        int nb = selectedCells.size();
        for (int i = 0; i < nb; i++) {
            PatternCell cell = (PatternCell) selectedCells.get(i);

            // only draw the part of the pattern stored in
            // the lookup table
            if (!cellChecked[cell.row][cell.column]) {
                break;
            }
            anyCircles = true;

            float centerX = getCenterX(cell.column);
            float centerY = getCenterY(cell.row);
            // The first cell starts the path, and each later cell adds a segment from the previous
            // center.
            if (i == 0) {
                currentPath.moveTo(centerX, centerY);
            } else {
                currentPath.lineTo(centerX, centerY);
            }
        }

        // During a drag the line is extended from the last cell to the finger, but only once two
        // or more cells are selected.
        if (inProgress && anyCircles) {
            if (nb > 1) {
                currentPath.lineTo(lastX, lastY);
            }
        }
        canvas.drawPath(currentPath, paint);
        bitmapPaint.setFilterBitmap(isFilter);
    }

    /**
     * Forces a square of the smaller resolved dimension; for example, a 1080 × 600 EXACTLY spec
     * measures 600 × 600.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);
        int size = Math.min(viewWidth, viewHeight);

        setMeasuredDimension(size, size);
    }

    /**
     * Turns a measure spec into a size. It uses the desired size when unconstrained, the larger of
     * the limit and the desired size for AT_MOST, and the spec size otherwise. For AT_MOST 400
     * with a desired 504, it returns 504.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;

            case MeasureSpec.AT_MOST:
                result = Math.max(specSize, desired);
                break;

            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size is supposed to be a square
        cellWidth = w / 3f;
        cellHeight = h / 3f;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and reports them as unhandled.
        if (!isEnabled()) {
            return false;
        }

        // getAction is compared unmasked, so only these four exact action codes are handled; any
        // other code returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                handleActionCancel();
                return true;
        }
        return false;
    }

    /**
     * Cancel drops the drag and clears the selection without notifying the listener.
     */
    private void handleActionCancel() {
        inProgress = false;
        resetPattern();
    }

    /**
     * Every touch down starts a fresh pattern. inProgress is set only if the first touch lands on
     * a cell; otherwise handleActionMove sets it when the first cell is hit. The recorded position
     * is where the line toward the finger starts.
     */
    private void handleActionDown(MotionEvent event) {
        resetPattern();
        float x = event.getX();
        float y = event.getY();
        PatternCell hitCell = detectCell(x, y);
        inProgress = hitCell != null;
        if (hitCell != null) {
            float startX = getCenterX(hitCell.column);
            float startY = getCenterY(hitCell.row);
            float widthOffset = cellWidth / 2f;
            float heightOffset = cellHeight / 2f;
            invalidate((int) (startX - widthOffset), (int) (startY - heightOffset),
                    (int) (startX + widthOffset), (int) (startY + heightOffset));
        }
        lastX = x;
        lastY = y;
    }

    /**
     * The selection is not cleared here; it stays drawn until the next touch down or a cancel. An
     * empty selection reports nothing and leaves inProgress unchanged.
     */
    private void handleActionUp() {
        ArrayList selectedCells = this.selectedCells;
        // report pattern detected
        if (!selectedCells.isEmpty()) {
            inProgress = false;
            if (patternListener != null) {
                // convert to string before calling
                int len = selectedCells.size();
                byte[] data = new byte[len];
                for (int i = 0; i < len; i++) {
                    PatternCell cell = (PatternCell) selectedCells.get(i);
                    // Each cell is encoded as one byte, row * 3 + column, in 0..8; for example,
                    // (0,0), (1,1), (2,2) becomes bytes 0, 4, 8. All are below 0x80, so UTF-8
                    // decoding turns each into one char of the same value, and the string length
                    // equals the number of cells.
                    data[i] = (byte)(cell.row * 3 + cell.column);
                }
                String pattern = new String(data, StandardCharsets.UTF_8);
                patternListener.onPattern(pattern);
            }
            invalidate();
        }
    }

    /**
     * Processes the batched historical points plus the current one in order, so fast drags still
     * pass through every cell they crossed. During a drag it invalidates only the area the line
     * could have changed.
     */
    private void handleActionMove(MotionEvent event) {
        // Handle all recent motion events so we don't skip any cells even when the device is busy...
        final ArrayList pattern = selectedCells;
        int historySize = event.getHistorySize();
        // Runs historySize + 1 times: indexes below historySize read historical samples, and the
        // last index reads the current position.
        for (int i = 0; i < historySize + 1; i++) {
            float innerX = i < historySize ? event.getHistoricalX(i) : event.getX();
            float innerY = i < historySize ? event.getHistoricalY(i) : event.getY();

            // The sizes before and after detectCell show how many cells this point added: 0, 1, or
            // 2 when a bridge cell was inserted.
            int oldPatternSize = pattern.size();

            // Handle cell
            PatternCell cell = detectCell(innerX, innerY);

            int patternSize = pattern.size();

            // If the user just started the pattern
            if (cell != null && patternSize == 1) {
                inProgress = true;
            }

            final float dx = Math.abs(innerX - lastX);
            final float dy = Math.abs(innerY - lastY);
            // Movement is measured as dx + dy against 1% of the cell width; with 100 px cells,
            // moves of 1 px or less are ignored and lastX/lastY stay put.
            if (dx + dy > cellWidth * DRAG_THRESHOLD) {
                float oldX = lastX;
                float oldY = lastY;
                // lastX/lastY are stored before innerX/innerY are reused below as the rectangle's
                // minimum corner.
                lastX = innerX;
                lastY = innerY;
                if (inProgress && patternSize > 0) {
                    // Padding equal to the line width set in onDraw, so the stroke's edges fall
                    // inside the dirty area.
                    final float radius = (cellWidth * 0.1f * 0.5f);

                    final PatternCell lastCell = (PatternCell) pattern.get(patternSize - 1);

                    float dirtyX = getCenterX(lastCell.column);
                    float dirtyY = getCenterY(lastCell.row);
                    float right;
                    // Orders the last cell's center and the touch point into minimum and maximum
                    // corners.
                    if (dirtyX < innerX) {
                        right = innerX;
                        innerX = dirtyX;
                    } else {
                        right = dirtyX;
                    }
                    float bottom;
                    if (dirtyY < innerY) {
                        bottom = innerY;
                        innerY = dirtyY;
                    } else {
                        bottom = dirtyY;
                    }

                    // Invalidate between the last cell and the current touch point
                    Rect invalidateRect = dirtyRect;
                    invalidateRect.set((int) (innerX - radius), (int) (innerY - radius),
                            (int) (right + radius), (int) (bottom + radius));

                    // A second box spans the last cell's center and the previous touch point, so
                    // the segment drawn in the last frame is covered too; the union holds both
                    // boxes.
                    if (dirtyX < oldX) {
                        float tmpX = oldX;
                        oldX = dirtyX;
                        dirtyX = tmpX;
                    }
                    if (dirtyY < oldY) {
                        float tmpY = oldY;
                        oldY = dirtyY;
                        dirtyY = tmpY;
                    }
                    invalidateRect.union((int) (oldX - radius), (int) (oldY - radius),
                            (int) (dirtyX + radius), (int) (dirtyY + radius));

                    // When a cell was added, the rectangle is replaced, not extended. The new one
                    // spans the new cell and the cell that ended the pattern before this point,
                    // padded by half a cell on each side.
                    if (cell != null) {
                        // the change of the pattern's new cell
                        float centerX = getCenterX(cell.column);
                        float centerY = getCenterY(cell.row);
                        float otherX;
                        float otherY;
                        if (patternSize >= 2) {
                            // the cell that was last before this move
                            PatternCell leftCell = (PatternCell) pattern.get(patternSize - 1 - (patternSize - oldPatternSize));

                            otherX = getCenterX(leftCell.column);
                            otherY = getCenterY(leftCell.row);

                            // Swaps so that centerX/centerY hold the minimum and otherX/otherY the
                            // maximum coordinates.
                            if (!(centerX < otherX)) {
                                float tmpX = otherX;
                                otherX = centerX;
                                centerX = tmpX;
                            }
                            if (!(centerY < otherY)) {
                                float tmpY = otherY;
                                otherY = centerY;
                                centerY = tmpY;
                            }
                        } else {
                            otherX = centerX;
                            otherY = centerY;
                        }

                        // Invalidate between the pattern's new cell and the pattern's previous cell
                        float hw = cellWidth / 2f;
                        float hh = cellHeight / 2f;
                        invalidateRect.set((int) (centerX - hw), (int) (centerY - hh),
                                (int) (otherX + hw), (int) (otherY + hh));
                    }
                    invalidate(invalidateRect);
                } else {
                    // With no drag under way or an empty pattern, the whole view is redrawn.
                    invalidate();
                }
            }
        }
    }

}
