// Stand-in for the colour picker view (com.github.danielnilsson9:colorpickerview, not served by any
// registry): holds a colour and reports it; a touch picks the hue under the finger at full
// saturation and brightness. The view is filled with the held colour.
package com.github.danielnilsson9.colorpickerview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    interface OnColorChangedListener {
        fun onColorChanged(newColor: Int)
    }

    private var listener: OnColorChangedListener? = null
    private var heldColor: Int = Color.BLACK

    fun getColor(): Int = heldColor

    @JvmOverloads
    fun setColor(color: Int, callback: Boolean = false) {
        heldColor = color
        if (callback) listener?.onColorChanged(color)
        invalidate()
    }

    fun setOnColorChangedListener(listener: OnColorChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(heldColor)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width <= 0) return false
        val hue = (event.x / width).coerceIn(0f, 1f) * 360f
        setColor(Color.HSVToColor(floatArrayOf(hue, 1f, 1f)), true)
        return true
    }
}
