// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the preview widget. With no device it stays idle and empty.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class StreamState { IDLE, STREAMING }

    val previewStreamState: LiveData<StreamState> = MutableLiveData(StreamState.IDLE)

    fun getSurfaceProvider(): Preview.SurfaceProvider = Preview.SurfaceProvider { }
}
