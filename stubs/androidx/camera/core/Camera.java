// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// a camera bound to a lifecycle.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
