// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the metadata of a frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();

    long getTimestamp();
}
