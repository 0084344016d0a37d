// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// binds use cases to a lifecycle. The one camera it gives has no flash and a torch that does nothing.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    private val control = object : CameraControl {
        override fun enableTorch(torch: Boolean): ListenableFuture<Void?> = Futures.immediateFuture(null)
    }

    private val info = object : CameraInfo {
        override fun hasFlashUnit(): Boolean = false
    }

    private val camera = object : Camera {
        override fun getCameraControl(): CameraControl = control

        override fun getCameraInfo(): CameraInfo = info
    }

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        bound.addAll(useCases)
        return camera
    }

    fun unbindAll() {
        bound.clear()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
