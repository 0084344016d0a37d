package dispatch

import android.graphics.Rect
import android.view.View

import androidx.fragment.app.M_2

import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

/** Runs one of several deferred actions; [id] selects which one. */
class SwitchRunnable(
    @JvmField val target: Any?,
    @JvmField val id: Int,
    @JvmField val runnable: Any?,
    @JvmField val extra: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The casts below fix what target, runnable and extra must hold for each id; a mismatch
        // throws ClassCastException only when run. Any id other than 0, 1 or 2 falls to the last
        // branch.
        when (id) {
            0 -> {
                val toggleState = target as ToggleState
                val first = runnable as Runnable
                val second = extra as Runnable
                // The state is read when this runs, not when it is built, so only one of the two
                // actions runs.
                if (toggleState.isActive) {
                    first.run()
                } else {
                    second.run()
                }
            }
            1 -> {
                val view = runnable as View
                val rect = extra as Rect
                M_2.g(rect, view)
            }
            2 -> com.applovin.exoplayer2.b.g_2.a_2.d(
                target as com.applovin.exoplayer2.b.g_2.a_2,
                runnable as com.applovin.exoplayer2.v_2,
                extra as com.applovin.exoplayer2.c.h_2
            )
            else -> ConfigGetParameterHandler.a(
                target as BiConsumer<String, ConfigContainer>,
                runnable as String,
                extra as ConfigContainer
            )
        }
    }
}
