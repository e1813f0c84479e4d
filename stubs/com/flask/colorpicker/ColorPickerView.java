package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.renderer.ColorWheelRenderer;

import java.util.ArrayList;

/**
 * Stand-in for the QuadFlask colour picker's wheel view (library not served): a wheel of colour
 * dots in rings (hue by angle, saturation by distance from the centre, {@code density} rings); a
 * tap picks the colour under the finger, marks it and tells every listener.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    public final ArrayList<OnColorSelectedListener> listeners = new ArrayList<>();

    private ColorWheelRenderer renderer;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4f);
        markPaint.setColor(Color.BLACK);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    /** The colour at a point given relative to the wheel's centre, in units of its radius. */
    private int colorAt(float dx, float dy) {
        float distance = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy));
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360.0) % 360.0);
        // The wheel shows discrete rings, so the pick snaps to the nearest ring.
        float ring = Math.round(distance * (density - 1)) / (float) (density - 1);
        // Only the ring is snapped and brightness is always full here; the library returns the
        // colour of the nearest drawn dot and applies its lightness setting.
        return Color.HSVToColor(new float[] {hue, ring, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        boolean flower = renderer != null && renderer.isFlower();
        for (int i = 0; i < density; i++) {
            float r = radius * i / (density - 1);
            int count = Math.max(1, (int) (2 * Math.PI * i * 1.2));
            float dot = radius / density * (flower ? 0.4f + 0.6f * i / density : 0.6f);
            for (int j = 0; j < count; j++) {
                double a = 2 * Math.PI * j / count;
                float x = (float) (r * Math.cos(a));
                float y = (float) (r * Math.sin(a));
                dotPaint.setColor(colorAt(x / radius, y / radius));
                canvas.drawCircle(cx + x, cy + y, dot, dotPaint);
            }
        }
        canvas.drawCircle(cx, cy, radius / density, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return false;
        }
        // Only lifting the finger picks a colour here; the library also reports colour changes
        // while the finger moves.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectedColor = colorAt((event.getX() - cx) / radius, (event.getY() - cy) / radius);
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
