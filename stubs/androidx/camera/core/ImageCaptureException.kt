// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// a failed capture.
package androidx.camera.core

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
