// Stand-in for the wheel of a number picker library (com.scanner.pickerlibrary, not served by any
// registry): a list of the numbers 1 to 10 with the current position; up/down touches move it.
// formatValue gives the number shown at a position.
package com.scanner.pickerlibrary

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var currentPosition: Int = DEFAULT_POSITION
        set(value) {
            field = value.coerceIn(0, COUNT - 1)
            text = formatValue(field)
        }

    init {
        text = formatValue(currentPosition)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            currentPosition += if (event.y < height / 2f) -1 else 1
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        private const val COUNT = 10
        private const val DEFAULT_POSITION = 4

        @JvmStatic
        fun formatValue(position: Int?): String? = position?.let { (it + 1).toString() }
    }
}
