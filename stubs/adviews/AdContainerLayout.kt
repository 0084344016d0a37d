// Stand-in for the ad engine's banner frame (part of the maker's ad service): a plain frame that
// holds the (always empty) banner view.
package adviews

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

class AdContainerLayout(context: Context) : FrameLayout(context) {
    var activity: Activity? = null
    var loaded: Boolean = false
}
