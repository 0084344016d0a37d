package androidx.camera.camera2.internal

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.t_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import capture.PreviewQueue
import com.google.common.util.concurrent.ListenableFuture
import com.tools.camscanner.activity.ProcessingActivity
import helpers.FileListController
import org.apache.xmlbeans.impl.store.Cursor
import threads.AppLog

class s_2(@JvmField val d: Any?, @JvmField val c: Int) : Runnable {
    override fun run() {
        when (c) {
            0 -> (d as androidx.camera.core.p_2).c()
            2 -> (d as SurfaceRequest).d.cancel(true)
            3 -> {
                val previewQueue = d as PreviewQueue
                // currentRequest is cleared first, so processNext() runs with no request marked
                // current.
                previewQueue.currentRequest = null
                previewQueue.processNext()
            }
            4 -> {
                val listener = d as t_2.b_2
                val c2 = listener as Camera2CameraImpl.c_2
                // The state is checked when this runs, not when it was posted, so z() is skipped
                // if the camera is no longer OPENED.
                if (c2.`this$0`.g == Camera2CameraImpl.InternalState.OPENED) {
                    c2.`this$0`.z()
                }
            }
            5 -> (d as ListenableFuture<*>).cancel(true)
            // The completer fails with an exception instead of producing a result.
            6 -> (d as CallbackToFutureAdapter.a_2<*>).b(Exception("Failed to snapshot: OpenGLRenderer not ready."))
            7 -> {
                (d as View).also { view ->
                    val imm: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view, 0)
                }
            }
            8 -> (d as androidx.emoji2.text.g_2.b_2).c()
            9 -> {
                AppLog.v(d)
                throw NullPointerException()
            }
            10 -> throw NullPointerException()
            11 -> com.applovin.exoplayer2.m.a.i_2.a(d as com.applovin.exoplayer2.m.a.i_2)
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
