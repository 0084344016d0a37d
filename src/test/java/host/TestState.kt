package host

import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cache.MediaCache
import com.ralroVo.documentreaderapp.ui.database.AppDatabase

/**
 * Clears the process-wide state that outlives one Robolectric test: FileProvider's cached roots
 * (they point at the first test's temporary folders), the LocalBroadcastManager singleton (its
 * receivers belong to screens of earlier tests), the open bookmark/history database (its rows
 * were written by earlier tests) and the document caches (a list screen would show an earlier
 * test's files before its own scan).
 */
object TestState {
    fun reset() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .let { (it.get(null) as AppDatabase?)?.close(); it.set(null, null) }
        MediaCache.allFiles = null; MediaCache.pdfFiles = null; MediaCache.docFiles = null; MediaCache.pptFiles = null
        MediaCache.excelFiles = null; MediaCache.csvFiles = null; MediaCache.xmlFiles = null; MediaCache.txtFiles = null
    }
}
