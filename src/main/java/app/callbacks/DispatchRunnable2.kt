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
 * Runs one of several callbacks chosen by mType. mData and mCallback are cast to whatever the
 * chosen case expects, so each type code must come with matching argument types or run() throws
 * ClassCastException. Any code not listed does nothing.
 */
class DispatchRunnable2(val mType: Int, val mData: Any?, val mCallback: Any?) : Runnable {
    override fun run() {
        when (mType) {
            2 -> {
                val session = mData as CameraCaptureSession.StateCallback
                session.onConfigured(mCallback as CameraCaptureSession)
            }

            3 -> {
                val device = mData as CameraDevice.StateCallback
                device.onOpened(mCallback as CameraDevice)
            }
        }
    }
}
