/*
 * Turns touches into an ordered list of grid dots and draws it. onTouchEvent passes each touch
 * point to detectCell. detectCell adds the dot under the finger, plus a skipped middle dot,
 * through addCell. addCell and resetPattern keep mPattern and mSelected in step. The listener
 * hears of a clear and a start on down, of each added dot, and of the finished pattern on up.
 * onDraw reads the same state and the last touch point.
 */
package com.ralsadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws a lock pattern by joining dots with one stroke.
 * Each dot sits in the middle of its third of the view's width and height. A disabled view ignores
 * touches.
 */
public class LockPatternView extends View {

    /** A dot of the grid. */
    public static class Cell {
        /**
         * Cells are shared instances, so Cell.of returns the same object for the same row and
         * column. A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the drawn pattern is shown. */
    public enum DisplayMode {
        /**
         * Only Wrong changes the drawing, turning it red. Correct and Animate both draw white.
         */
        Correct, Animate, Wrong
    }

    /** Told of the drawing, on the UI thread. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * Mirrors mPattern so detectCell can check "already used" without scanning the list. onDraw
     * also reads it to size and colour each dot.
     */
    private final boolean[][] mSelected = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mTactileFeedback;
    private boolean mInProgress;
    /**
     * The last touch point. While drawing, a line runs from the last dot to this point.
     */
    private float mX, mY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /** Shows the given pattern in the given mode. */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        // Cells are added as given, with no middle-dot filling and no listener calls. mInProgress
        // is left false, so no trailing line is drawn.
        resetPattern();
        for (Cell cell : pattern) {
            addCell(cell);
        }
        setDisplayMode(displayMode);
    }

    public void clearPattern() {
        resetPattern();
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    private void resetPattern() {
        mPattern.clear();
        mSelected[0] = new boolean[3];
        mSelected[1] = new boolean[3];
        mSelected[2] = new boolean[3];
        mInProgress = false;
    }

    private void addCell(Cell cell) {
        mSelected[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
    }

    private float centerX(int column) {
        // Example: with a width of 300, column 2 gives 2.5 * 300 / 3 = 250.
        return (column + 0.5f) * getWidth() / 3;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        // Example: a 300 x 600 view gives a radius of 25. A dot counts as hit within 50, selected
        // dots are drawn with radius 25, and unselected dots with 12.5.
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    /** The new dot under (x, y), with a dot passed over on the way to it, each added once. */
    private void detectCell(float x, float y) {
        // The cast truncates toward zero. With a height of 300, y = 250 gives 2.5, so row 2. y =
        // -50 gives -0.5, so row 0, which the distance check then rejects.
        int row = (int) (y * 3 / getHeight());
        int column = (int) (x * 3 / getWidth());
        if (row < 0 || row > 2 || column < 0 || column > 2 || mSelected[row][column]
                || Math.hypot(x - centerX(column), y - centerY(row)) > 2 * radius()) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last.getRow(), dColumn = column - last.getColumn();
            // Both steps even means the last dot and the new one are two apart on a row, a column
            // or a diagonal. Example: from (0,0) to (2,2) the middle is (1,1). From (0,0) to (2,1)
            // there is no middle. Negative steps work too: -2 % 2 is 0 and -2 / 2 is -1.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!mSelected[middle.getRow()][middle.getColumn()]) {
                    addCell(middle);
                }
            }
        }
        addCell(Cell.of(row, column));
        if (mTactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mListener != null) {
            // The listener gets a copy, so it can keep the list while drawing goes on.
            mListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view does not take the gesture, so it gets no further events
        // from it.
        if (!isEnabled()) {
            return false;
        }
        mX = event.getX();
        mY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                detectCell(mX, mY);
                // A down away from every dot leaves the pattern empty. In that case,
                // onPatternStart comes from the first move that hits a dot.
                if (!mPattern.isEmpty()) {
                    mInProgress = true;
                    if (mListener != null) {
                        mListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean wasEmpty = mPattern.isEmpty();
                detectCell(mX, mY);
                if (wasEmpty && !mPattern.isEmpty()) {
                    mInProgress = true;
                    if (mListener != null) {
                        mListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The trailing line stops, but the dots stay shown until the next down or
                // clearPattern. An up with no dots reports nothing.
                mInProgress = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                break;
        }
        // The view is redrawn after every event, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        float r = radius();
        mPaint.setStrokeWidth(r / 3);
        mPaint.setColor(color);
        // Lines are drawn first, so the dots drawn afterwards sit on top of them.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1), b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
                    centerX(b.getColumn()), centerY(b.getRow()), mPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mX, mY, mPaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPaint.setColor(mSelected[i][j] ? color : Color.LTGRAY);
                // Selected dots are drawn full size in the mode's colour. The others are drawn
                // half size in light gray.
                canvas.drawCircle(centerX(j), centerY(i), mSelected[i][j] ? r : r / 2, mPaint);
            }
        }
    }
}
