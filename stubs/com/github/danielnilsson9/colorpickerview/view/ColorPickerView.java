// Stand-in for the colour picker view (com.github.danielnilsson9:colorpickerview, not served by any
// registry): holds a colour and reports it; a touch picks the hue under the finger at full
// saturation and brightness. The view is filled with the held colour.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private OnColorChangedListener listener;
    private int color = Color.BLACK;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    public void setColor(int color, boolean callback) {
        this.color = color;
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0) {
            return false;
        }
        float hue = Math.max(0f, Math.min(1f, event.getX() / getWidth())) * 360f;
        setColor(Color.HSVToColor(new float[] {hue, 1f, 1f}), true);
        return true;
    }
}
