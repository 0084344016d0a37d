// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// a request for a surface to draw the preview on. With no device none is ever made.
package androidx.camera.core;

import android.util.Size;

public final class SurfaceRequest {
    private final Size resolution;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }
}
