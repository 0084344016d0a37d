// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the base of preview, capture and analysis.
package androidx.camera.core

abstract class UseCase
