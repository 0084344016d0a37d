package app.callbacks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.app.job.JobParameters
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import java.util.Arrays

/**
 * Runs one of several callbacks chosen by [caseId]. [first] and [second] are cast to whatever the
 * chosen case expects, so each type code must come with matching argument types or run() throws
 * ClassCastException. Any code not listed does nothing.
 */
class DispatchRunnable2(val caseId: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (caseId) {
            2 -> {
                val callback = first as CameraCaptureSession.StateCallback
                callback.onConfigured(second as CameraCaptureSession)
            }

            3 -> {
                val callback = first as CameraDevice.StateCallback
                callback.onOpened(second as CameraDevice)
            }
        }
    }
}
