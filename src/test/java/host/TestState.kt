package host

import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Clears the process-wide state that outlives one Robolectric test: FileProvider's cached roots
 * (they point at the first test's temporary folders) and the LocalBroadcastManager singleton (its
 * receivers belong to screens of earlier tests).
 */
object TestState {
    fun reset() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
