package tasks

import android.os.Handler
import android.os.Looper
import app.callbacks.CallbackHandler
import app.viewmodel.ViewModelHolder
import com.tools.camscanner.newscan.ui.FileViewActivity
import model.LoadResult
import java.io.File

/**
 * A folder-browser task, started by its constructor: the folder of the listener's presenter is read
 * on a background thread (modes 1 and 2 keep only names containing [input]) and the files go to
 * CallbackHandler.populateFileList; the listener hears the progress, enabled while the task runs.
 */
class TaskScheduler(listener: Listener, mode: Int, input: String) {
    interface Listener {
        fun holder(): ViewModelHolder

        fun onProgress(value: Int, enabled: Boolean) {}
    }

    init {
        val holder = listener.holder()
        val dir = (holder.view as FileViewActivity?)?.currentDir
        val main = Handler(Looper.getMainLooper())
        listener.onProgress(0, true)
        Thread {
            val files = dir?.listFiles { f -> f.isFile && !f.isHidden }?.toMutableList() ?: ArrayList<File>()
            if ((mode == 1 || mode == 2) && input.isNotEmpty()) {
                files.retainAll { it.name.contains(input, ignoreCase = true) }
            }
            files.sortBy { it.lastModified() }
            main.post {
                // A name filter that finds nothing leaves the (cleared) list as it is: only an
                // empty folder closes the browser.
                if (holder.view != null && (files.isNotEmpty() || input.isEmpty())) {
                    CallbackHandler(holder, 20).populateFileList(LoadResult(files))
                }
                listener.onProgress(100, false)
            }
        }.start()
    }

    companion object {
        const val DEFAULT = ""
    }
}
