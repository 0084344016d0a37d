/*
 * Runs one camera2 callback chosen by caseId: first is cast to the callback and second to the
 * session or device it reports on, then the matching method is called. A wrong type in either slot
 * makes run throw ClassCastException.
 */
package app.callbacks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter

class CameraRunnable(
    val caseId: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        val input1 = first
        val input2 = second
        // caseId values with no branch do nothing.
        when (caseId) {
            2 -> {
                val holder = input1 as CameraCaptureSession.StateCallback
                val session = input2 as CameraCaptureSession
                holder.onCaptureQueueEmpty(session)
            }
            3 -> (input1 as CameraDevice.StateCallback).onDisconnected(input2 as CameraDevice)
        }
    }
}
