/*
 * Runs one deferred step on a single subject, casting it to the type its kind needs. Any kind not
 * listed falls into the Cursor branch, so an unlisted kind with another subject throws
 * ClassCastException.
 */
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

/** One small step run later (posted or handed to an executor); [kind] picks the step and [subject]'s type. */
class StepRunnable(@JvmField val subject: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (subject as ImageProxy).close()
            // Passing true also interrupts a computation that is already running, not only one
            // that has not started.
            5 -> (subject as ListenableFuture<*>).cancel(true)
            // Fails the waiting future with this message instead of leaving it pending.
            6 -> (subject as CallbackToFutureAdapter.Completer<*>).setException(Exception("Failed to snapshot: OpenGLRenderer not ready."))
            7 -> {
                (subject as View).also { view ->
                    val imm: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The view normally needs focus first, or the keyboard request may be ignored.
                    imm.showSoftInput(view, 0)
                }
            }
            12 -> (subject as FileListController).adapter.also { adapter ->
                adapter.selection = null
                adapter.notifyDataSetChanged()
            }
            13 -> {
                (subject as ProcessingActivity).also { activity ->
                    activity.setResult(-1)
                    activity.finish()
                }
            }
            // Clears only the calling thread's value, so this must run on the thread that set it.
            14 -> (subject as ThreadLocal<*>).remove()
            else -> (subject as Cursor)._push()
        }
    }
}
