/*
 * Thin wrapper over LocalBroadcastManager for in-process receivers.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** The app's in-process broadcasts (LocalBroadcastManager). */
class BroadcastHelper private constructor(private val manager: LocalBroadcastManager) {
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) = manager.registerReceiver(receiver, filter)

    /**
     * A null receiver, as when none was registered, is skipped.
     */
    fun unregister(receiver: BroadcastReceiver?) {
        if (receiver != null) manager.unregisterReceiver(receiver)
    }

    companion object {
        /**
         * A new wrapper per call, yet around the one process-wide manager, so register and
         * unregister may use different wrappers.
         */
        @JvmStatic
        fun from(context: Context) = BroadcastHelper(LocalBroadcastManager.getInstance(context))
    }
}
