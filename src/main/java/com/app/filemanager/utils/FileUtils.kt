/*
 * Runs file deletions on a background thread and reports back on the UI thread.
 */
package com.app.filemanager.utils

import android.app.Activity
import android.app.ProgressDialog
import java.io.File
import java.util.concurrent.Executors

/** The file manager's bulk operations. */
object FileUtils {
    /** Deletes [files] off the main thread behind a progress dialog, then tells [callback] which went. */
    class FileOperationTask {
        interface Callback {
            fun onOperationFinished(deleted: List<File>)
        }

        @JvmField var progressDialog: ProgressDialog? = null
        @JvmField var callback: Callback? = null
        @JvmField var files: List<File> = emptyList()
        @JvmField var activity: Activity? = null

        fun execute() {
            // No activity: nothing runs and the callback is never called.
            val host = activity ?: return
            // Not cancelable: it stays until the UI-thread step dismisses it.
            progressDialog?.apply { setCancelable(false); show() }
            Executors.newSingleThreadExecutor().execute {
                // deleteRecursively is true only if the whole tree went, so partly deleted folders
                // are not reported; no files gives an empty list.
                val deleted = files.filter { it.deleteRecursively() }
                host.runOnUiThread {
                    progressDialog?.dismiss()
                    callback?.onOperationFinished(deleted)
                }
            }
        }
    }
}
