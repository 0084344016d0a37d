package app.actions

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.ImageProxy
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import com.tools.camscanner.activity.ProcessingActivity
import helpers.FileListController
import org.apache.xmlbeans.impl.store.Cursor
import androidx.camera.core.SurfaceRequest

/** One small step run later (posted or handed to an executor); c picks the step and d's type. */
class StepRunnable(@JvmField val d: Any?, @JvmField val c: Int) : Runnable {
    override fun run() {
        when (c) {
            0 -> (d as ImageProxy).close()
            5 -> (d as ListenableFuture<*>).cancel(true)
            // The completer fails with an exception instead of producing a result.
            6 -> (d as CallbackToFutureAdapter.Completer<*>).setException(Exception("Failed to snapshot: OpenGLRenderer not ready."))
            7 -> {
                (d as View).also { view ->
                    val imm: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view, 0)
                }
            }
            12 -> (d as FileListController).adapter.also { setItem ->
                setItem.selection = null
                setItem.notifyDataSetChanged()
            }
            13 -> {
                (d as ProcessingActivity).also { activity ->
                    activity.setResult(-1)
                    activity.finish()
                }
            }
            // Only the calling thread's value is removed; other threads keep theirs.
            14 -> (d as ThreadLocal<*>).remove()
            else -> (d as Cursor)._push()
        }
    }
}
