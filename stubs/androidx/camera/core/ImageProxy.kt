// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// a camera frame. No frame is ever produced here.
package androidx.camera.core

import android.media.Image

interface ImageProxy : AutoCloseable {
    val image: Image?
    val imageInfo: ImageInfo
    val width: Int
    val height: Int
    val format: Int

    override fun close()
}
