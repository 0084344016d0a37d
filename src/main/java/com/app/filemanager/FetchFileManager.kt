package com.app.filemanager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * Fills the document caches (every type) off the main thread and then hands all documents to the
 * callback on the main thread.
 */
object FetchFileManager {

    fun interface FetchCallback {
        fun onFilesFetched(activity: Activity, files: List<MediaData>)
    }

    /** True while a fetch runs (the file tools of the tools tab wait for it). */
    @Volatile
    @JvmStatic
    var fetchInProcess = false

    @JvmStatic
    fun fetchFiles(activity: Activity, callback: FetchCallback) {
        val main = Handler(Looper.getMainLooper())
        fetchInProcess = true
        Thread {
            AppUtil.fetchDocumentFiles(activity, "All") { files ->
                main.post { fetchInProcess = false; callback.onFilesFetched(activity, files) }
            }
        }.start()
    }
}
