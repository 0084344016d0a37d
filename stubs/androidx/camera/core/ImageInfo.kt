// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the metadata of a frame.
package androidx.camera.core

interface ImageInfo {
    val rotationDegrees: Int
    val timestamp: Long
}
