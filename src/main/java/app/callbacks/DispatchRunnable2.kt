package app.callbacks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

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
