package dispatch

import android.graphics.Rect
import android.view.View

import com.google.android.gms.common.util.BiConsumer

/** Runs one of several deferred actions; [id] selects which one. */
class SwitchRunnable(
    @JvmField val target: Any?,
    @JvmField val id: Int,
    @JvmField val runnable: Any?,
    @JvmField val extra: Any?
) : Runnable {

    override fun run() {
        // Every case ran a library's own code (a camera surface processor's release check, a
        // fragment transition's protected bounds helper, the ad SDK's player, remote config's
        // listener), so no id does anything here.
    }
}
