// Stand-in for the ad engine's banner centring listener (part of the maker's ad service): keeps
// the children of the banner frame centred.
package adviews

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class CenteringLayoutListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val frame = v as? FrameLayout ?: return
        for (i in 0 until frame.childCount) {
            val params = frame.getChildAt(i).layoutParams as? FrameLayout.LayoutParams ?: continue
            if (params.gravity != Gravity.CENTER) {
                params.gravity = Gravity.CENTER
                frame.getChildAt(i).layoutParams = params
            }
        }
    }
}
