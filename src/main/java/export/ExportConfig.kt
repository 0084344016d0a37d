package export

import android.util.Log
import java.io.File

/** The pages waiting to be exported; refreshed after a background job has written them out. */
object ExportConfig {
    private val pending = ArrayList<File>()

    /** The chosen export's type: "PDF" (R.string.scan_export_pdf), otherwise the captured image itself. */
    @JvmStatic
    var exportType: String? = null

    @JvmStatic
    fun showMessage(message: String) {
        Log.d("ExportConfig", message)
    }

    @JvmStatic
    fun pendingItems(): MutableList<File> = pending

    /** Drops pages whose files no longer exist. */
    @JvmStatic
    fun refresh() {
        pending.removeAll { !it.exists() }
    }
}
