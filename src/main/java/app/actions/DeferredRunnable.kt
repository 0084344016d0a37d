package app.actions

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import androidx.emoji2.text.EmojiCompatInitializer
import java.util.concurrent.ThreadPoolExecutor

/**
 * [caseId] selects the action. Note that the constructor order is first, caseId, second, third,
 * unlike the other runnables.
 */
class DeferredRunnable(
    val first: Any?,
    val caseId: Int,
    val second: Any?,
    val third: Any?
) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val callback = first as CameraCaptureSession.StateCallback
                val cameraSession = second as CameraCaptureSession?
                val surface = third as Surface?
                callback.onSurfacePrepared(cameraSession, surface)
            }
        }
    }
}
