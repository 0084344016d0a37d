package app.actions

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import androidx.emoji2.text.EmojiCompatInitializer
import java.util.concurrent.ThreadPoolExecutor

/**
 * mType selects the action. Note that the constructor order is data, type, callback, wrapped,
 * unlike the other runnables.
 */
class DeferredRunnable(
    val mData: Any?,
    val mType: Int,
    val mCallback: Any?,
    val mWrapped: Any?
) : Runnable {
    override fun run() {
        when (mType) {
            0 -> {
                val session = mData as CameraCaptureSession.StateCallback
                val session2 = mCallback as CameraCaptureSession?
                val surface = mWrapped as Surface?
                session.onSurfacePrepared(session2, surface)
            }
        }
    }
}
