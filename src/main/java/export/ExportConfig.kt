package export

import java.io.File

/** The pages waiting to be exported; refreshed after a background job has written them out. */
object ExportConfig {
    private val pending = ArrayList<File>()

    @JvmStatic
    fun pendingItems(): MutableList<File> = pending

    /** Drops pages whose files no longer exist. */
    @JvmStatic
    fun refresh() {
        pending.removeAll { !it.exists() }
    }
}
