/*
 * Draws a 3x3 grid of circles and records the pattern a user drags across them, reporting it
 * through PatternListener and CellSelectedCallback. onTouchEvent feeds every pointer position,
 * including batched historical ones, to detectAndAddHit. That method maps the point to a cell,
 * inserts any middle cell jumped over, and calls addCell, which updates both the ordered pattern
 * list and the patternDrawLookup grid; the two must stay in step. onDraw reads this shared state:
 * selected circles and the connecting path take the wrong or correct colour from displayMode, and
 * while a drag is in progress the path runs on to the finger. Each new touch-down clears the
 * previous pattern.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图: a 3x3 grid of circles; the user drags a finger over them and the cells touched, in
 * order, make the pattern. Drawn with plain Canvas code.
 */
public class LockPatternViewEx extends View {

    /** One of the nine points: row and column 0..2. */
    public static final class Cell {
        /**
         * Holds the nine shared instances, so Cell.of returns the same object for a given position
         * and cells can be compared by reference.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            // Row and column must be 0..2; anything else throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the current pattern is shown. */
    public enum DisplayMode {
        /** 正常/正确 */
        Correct,
        /** 动画演示 */
        Animate,
        /** 错误 */
        Wrong
    }

    /** Drawing events. */
    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives a copy of the pattern after each added cell, including middle cells added for a
         * jump.
         */
        void onPatternCellAdded(List<Cell> pattern);

        /**
         * Called on finger up with a copy of the whole pattern, and only if at least one cell was
         * hit.
         */
        void onPatternDetected(List<Cell> pattern);
    }

    /** Called for each cell as it joins the pattern (e.g. to light it in a thumbnail). */
    public interface CellSelectedCallback {
        void onCellSelected(Cell cell);
    }

    /** The pattern as digits '1'..'9' (row * 3 + column + 1), in drawing order. */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives an empty string, as an empty list does.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // E.g. row 1, column 2 gives '1' + 5 = '6'; cell (0,0) is '1' and (2,2) is '9'.
            sb.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    private static final int COLOR_REGULAR = Color.parseColor("#C8C8C8");
    private static final int COLOR_CORRECT = Color.parseColor("#3A8EE6");
    private static final int COLOR_WRONG = Color.parseColor("#F25A5A");

    /**
     * Cells in the order they were added; capacity 9, since a cell is never added twice.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * True for each cell already in pattern; it makes duplicate checks cheap, drives drawing, and
     * must be reset together with pattern.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True only between a touch-down and the up or cancel that ends it; it gates MOVE handling and
     * the trailing line segment.
     */
    private boolean inProgress = false;
    private boolean tactileFeedbackEnabled = true;
    /**
     * Last finger position, used as the free end of the line while drawing.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;

    private PatternListener patternListener;
    private CellSelectedCallback cellSelectedCallback;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    private float squareWidth;
    private float squareHeight;

    public LockPatternViewEx(Context context) {
        this(context, null);
    }

    public LockPatternViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(PatternListener listener) {
        patternListener = listener;
    }

    public void setOnCellSelectedCallback(CellSelectedCallback callback) {
        cellSelectedCallback = callback;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        // Callers can set Wrong after checking a detected pattern to recolour it; the mode holds
        // until clearPattern, which every touch-down calls, sets it back to Correct.
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /** Removes the pattern and shows the grid empty again. */
    public void clearPattern() {
        // List, lookup grid, mode and in-progress flag are reset together; no listener is told
        // here, so onTouchEvent calls onPatternCleared itself.
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square from the smaller measured side; if one side is 0 the larger side is used instead,
        // so a zero height alone doesn't shrink the view to 0 x 0.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell square is a third of the padded content area; both sizes are 0 until the first
        // layout.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /** The cell whose circle (70% of its square) holds the point, or -1. */
    private int rowHit(float y) {
        // Only the middle 70% of each row counts, leaving gaps between cells; e.g. with
        // squareHeight 100 and no top padding, row 0 takes y from 15 to 85 and y = 90 hits
        // nothing. Rows and columns are tested separately, so the hit area is a square.
        float band = squareHeight * 0.7f;
        for (int i = 0; i < 3; i++) {
            float top = getPaddingTop() + i * squareHeight + (squareHeight - band) / 2f;
            if (y >= top && y <= top + band) {
                return i;
            }
        }
        return -1;
    }

    private int columnHit(float x) {
        float band = squareWidth * 0.7f;
        for (int i = 0; i < 3; i++) {
            float left = getPaddingLeft() + i * squareWidth + (squareWidth - band) / 2f;
            if (x >= left && x <= left + band) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the cell under (x, y) and any cell jumped over on the way to it; returns the new cell or null. */
    private Cell detectAndAddHit(float x, float y) {
        int row = rowHit(y);
        int column = columnHit(x);
        // A point off every cell, or on a cell already used, adds nothing; each cell can appear
        // only once.
        if (row < 0 || column < 0 || patternDrawLookup[row][column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = row - last.getRow();
            int dColumn = column - last.getColumn();
            // Only moves of 0 or 2 in each direction have a middle cell: (0,0) to (2,2) passes
            // (1,1), and (0,0) to (0,2) passes (0,1), while (0,0) to (1,2) has none. A move of 0
            // in both directions can't get here, because that target is already in the lookup.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                // A middle cell that is already used is passed over, not added again.
                if (!patternDrawLookup[midRow][midColumn]) {
                    addCell(Cell.of(midRow, midColumn));
                }
            }
        }
        Cell cell = Cell.of(row, column);
        addCell(cell);
        // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the system haptic
        // setting is off, so only this flag can turn it off.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        // Lookup and list are updated before the callbacks, so listeners already see the new cell
        // included.
        patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (cellSelectedCallback != null) {
            cellSelectedCallback.onCellSelected(cell);
        }
        if (patternListener != null) {
            // A copy is passed so a listener can keep it while the internal list goes on changing.
            patternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false for every event, so no pattern can be started.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid, and listeners hear cleared before
                // start.
                clearPattern();
                if (patternListener != null) {
                    patternListener.onPatternCleared();
                }
                inProgress = true;
                if (patternListener != null) {
                    patternListener.onPatternStart();
                }
                // A touch-down on a cell adds it at once; off a cell, the pattern starts empty and
                // the first cell joins on a later move.
                detectAndAddHit(x, y);
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Historical points are positions batched since the previous event; testing
                    // them as well keeps a fast swipe from skipping a cell.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    detectAndAddHit(x, y);
                    inProgressX = x;
                    inProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    // Lifting without hitting any cell reports nothing; the pattern stays drawn
                    // until the next touch or clearPattern.
                    if (!pattern.isEmpty() && patternListener != null) {
                        patternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the pattern instead of reporting it.
                if (inProgress) {
                    clearPattern();
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // Radius is 35% of the smaller square side, e.g. 100 px squares give 35 px circles and
        // centre dots of about 11.7 px.
        float radius = Math.min(squareWidth, squareHeight) * 0.35f;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = centerX(j);
                float cy = centerY(i);
                boolean selected = patternDrawLookup[i][j];
                circlePaint.setColor(selected ? activeColor : COLOR_REGULAR);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                if (selected) {
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, radius / 3f, dotPaint);
                }
            }
        }

        if (!pattern.isEmpty()) {
            linePaint.setColor(activeColor);
            // Must follow setColor, which also sets alpha from the colour's top byte; 160 of 255
            // makes the line translucent over the circles.
            linePaint.setAlpha(160);
            // The reused Path is emptied and then rebuilt from the whole pattern on each draw.
            linePath.rewind();
            for (int k = 0; k < pattern.size(); k++) {
                Cell cell = pattern.get(k);
                float cx = centerX(cell.getColumn());
                float cy = centerY(cell.getRow());
                if (k == 0) {
                    linePath.moveTo(cx, cy);
                } else {
                    linePath.lineTo(cx, cy);
                }
            }
            // While the finger is down, the path ends at the finger instead of at the last cell.
            if (inProgress) {
                linePath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(linePath, linePaint);
        }
    }
}
