// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// what a camera offers; the stand-in camera has no flash.
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
