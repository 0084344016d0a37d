/*
 * Runs one posted camera step on a pair of objects: releasing a preview surface and its texture,
 * forwarding a session's ready callback, binding the OCR screen's preview and capture use cases
 * once the provider future is done, or handing the pair to CustomCameraFragment.startCamera for
 * any other kind.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.Surface
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.google.common.util.concurrent.ListenableFuture
import com.tools.camscanner.fragment.CustomCameraFragment
import databinding.OcrCameraBinding
import androidx.camera.lifecycle.ProcessCameraProvider

/**
 * [kind] picks the action and fixes the types [first] and [second] are cast to; a mismatched pair
 * throws ClassCastException when run.
 */
class CameraStartRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val surface: Surface = first as Surface
                val surfaceTexture: SurfaceTexture = second as SurfaceTexture
                surface.release()
                surfaceTexture.release()
            }
            3 -> {
                val sessionCallback: CameraCaptureSession.StateCallback = first as CameraCaptureSession.StateCallback
                val cameraCaptureSession: CameraCaptureSession = second as CameraCaptureSession
                sessionCallback.onReady(cameraCaptureSession)
            }
            10 -> {
                val future = first as ListenableFuture<*>
                val fragment = second as OCRCustomCameraFragment
                // get() blocks until the provider future completes, so this kind should run only
                // after that future's listener fires.
                val cameraBinder = future.get() as ProcessCameraProvider
                val preview = androidx.camera.core.Preview.Builder().build()
                preview.setSurfaceProvider((fragment.requireBinding() as OcrCameraBinding).previewView.getSurfaceProvider())
                val imageAnalysis = androidx.camera.core.ImageCapture.Builder()
                imageAnalysis.setCaptureMode(2)
                // The capture use case is stored on the fragment before binding, so the non-null
                // assertion below always finds it.
                fragment.imageCapture = imageAnalysis.build()
                try {
                    // Unbinding first keeps a restart from binding the same use cases twice. The
                    // camera info returned by the bind is kept on the fragment.
                    cameraBinder.unbindAll()
                    fragment.cameraInfo =
                        cameraBinder.bindToLifecycle(fragment, fragment.cameraSelector, preview, fragment.imageCapture!!).cameraInfo
                } catch (e2: java.lang.Exception) {
                    // A failed bind is only logged, and cameraInfo keeps its earlier value.
                    Log.e("CameraX", "Use case binding failed", e2)
                }
            }
            else -> {
                CustomCameraFragment.startCamera(first as ListenableFuture<*>, second as CustomCameraFragment)
            }
        }
    }
}
