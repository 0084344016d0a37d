// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served by any registry since
// JCenter closed): a loading indicator that is shown and hidden.
package com.wang.avi

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class AVLoadingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ProgressBar(context, attrs, defStyle) {

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun smoothToShow() = show()

    fun smoothToHide() = hide()
}
