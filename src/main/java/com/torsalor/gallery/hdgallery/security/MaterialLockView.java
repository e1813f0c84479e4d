/*
 * Builds a pattern from touch events and draws it. A touch down clears the old pattern and starts
 * a stroke. Each move adds every dot first hit by its batched and current samples, and the up adds
 * the last dot and reports the digits with a copy of the cell list; a cancel clears without
 * reporting. The pattern list and the selected grid always change together, so a dot joins at most
 * once. A dot lying between two joined dots is added only if some touch sample lands inside its
 * circle.
 */
package com.torsalor.gallery.hdgallery.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pattern lock: a 3-by-3 grid of dots the user joins with one stroke. A finished stroke is
 * reported as its cells and as the digits 1 to 9 of those cells (row by row), e.g. an "L" down the
 * left column and along the bottom is "14789". Written in Java so that
 * Kotlin callers can use both {@code displayMode = ...} and {@code setDisplayMode(...)}.
 */
public class MaterialLockView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** One dot of the grid. */
    public static class PointVo {
        public final int row;
        public final int column;

        public PointVo(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The dot's digit, 1 to 9 row by row. */
        public int getNumber() {
            // Row 2, column 0 (bottom left) gives 2 * 3 + 0 + 1 = 7.
            return row * 3 + column + 1;
        }
    }

    /**
     * Hears the start of a stroke and the finished pattern. The screens name these callbacks in two
     * ways (onPatternStart / showRecognizing, onPatternDetected / onPatternInput); both are here and
     * the first of each pair hands on to the second.
     */
    public abstract static class OnPatternListener {
        public void onPatternStart() {
            // A subclass that overrides onPatternStart without calling super no longer reaches
            // showRecognizing; the same holds for onPatternDetected and onPatternInput.
            showRecognizing();
        }

        public void showRecognizing() {
        }

        @SuppressWarnings("unchecked")
        public void onPatternDetected(String simplePattern, ArrayList<?> pattern) {
            // The cast is unchecked; this view only ever passes an ArrayList of PointVo, so calls
            // from here hold.
            onPatternInput(simplePattern, (ArrayList<PointVo>) pattern);
        }

        public void onPatternInput(String simplePattern, ArrayList<PointVo> pattern) {
        }
    }

    private final ArrayList<PointVo> pattern = new ArrayList<>();
    /**
     * True exactly for the cells in pattern; addCell and clearPattern change both together.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener onPatternListener;
    /**
     * The last touch position, used for the line that trails from the last dot to the finger while
     * drawing.
     */
    private float touchX = -1f;
    private float touchY = -1f;
    private boolean drawing;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 12 raw pixels, not scaled by screen density.
        linePaint.setStrokeWidth(12f);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        onPatternListener = listener;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Removes the drawn pattern and shows the grid afresh. */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        drawing = false;
        invalidate();
    }

    private float cellWidth() {
        // Padding is left out of the three equal cells: a width of 600 with 30 px padding on each
        // side gives 180 per cell, and centerX(1) is 30 + 180 * 1.5 = 300.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot under (x, y), when the point lies within a third of a cell from its centre. */
    private PointVo hitCell(float x, float y) {
        // With cells 180 px wide, the radius is 60, so circles 180 px apart never overlap and a
        // point hits at most one dot; the gap between them lets a stroke cross a cell edge without
        // picking anything.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new PointVo(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(PointVo cell) {
        // Null, for a point between dots, is ignored, and so are dots already in the pattern.
        if (cell != null && !selected[cell.row][cell.column]) {
            selected[cell.row][cell.column] = true;
            pattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch down starts from an empty grid, so a pattern shown as Wrong
                // vanishes at the next touch.
                clearPattern();
                drawing = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // A move event can batch several samples; checking the historical ones too
                    // keeps a fast swipe from passing over a dot between two reported positions.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCell(hitCell(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    addCell(hitCell(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addCell(hitCell(x, y));
                    drawing = false;
                    // A stroke that met no dot reports nothing; the listener gets a copy, so a
                    // later clearPattern does not empty its list.
                    if (!pattern.isEmpty() && onPatternListener != null) {
                        StringBuilder digits = new StringBuilder();
                        for (PointVo cell : pattern) {
                            digits.append(cell.getNumber());
                        }
                        onPatternListener.onPatternDetected(digits.toString(), new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        // Stored on every action; after an up, drawing is false, so onDraw no longer draws the
        // trailing line.
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Correct and Animate share the blue; only Wrong switches the lines and the chosen dots to
        // red.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            PointVo from = pattern.get(i - 1);
            PointVo to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            PointVo last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        // Dots are drawn after the lines, so they cover the line ends; with 180 px cells the
        // radius is 22.5.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(selected[row][column] ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
