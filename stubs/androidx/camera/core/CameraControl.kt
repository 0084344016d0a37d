// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the control of a bound camera. With no device the torch request completes at once.
package androidx.camera.core

import com.google.common.util.concurrent.ListenableFuture

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>

    class OperationCanceledException(message: String) : Exception(message)
}
