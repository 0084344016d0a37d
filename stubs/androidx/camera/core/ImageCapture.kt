// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the still capture use case. A capture writes a plain placeholder picture (one solid grey
// frame) to the requested file and reports it saved, so the flows after a capture run.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class ImageCapture private constructor(val captureMode: Int, var flashMode: Int) : UseCase() {

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            try {
                val picture = Bitmap.createBitmap(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, Bitmap.Config.ARGB_8888)
                picture.eraseColor(Color.LTGRAY)
                FileOutputStream(options.file).use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write the picture", e))
            }
        }
    }

    class Builder {
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY
        private var flashMode = FLASH_MODE_OFF

        fun setCaptureMode(mode: Int): Builder = apply { captureMode = mode }

        fun setFlashMode(mode: Int): Builder = apply { flashMode = mode }

        fun build(): ImageCapture = ImageCapture(captureMode, flashMode)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        private const val PLACEHOLDER_WIDTH = 600
        private const val PLACEHOLDER_HEIGHT = 800
    }
}
