// Stand-in for the number picker layout of a picker library (com.scanner.pickerlibrary, not served
// by any registry): a frame holding one WheelView.
package com.scanner.pickerlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NumberWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val wheelView: WheelView = WheelView(context).also { addView(it) }
}
