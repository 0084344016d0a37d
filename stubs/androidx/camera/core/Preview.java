// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the preview use case; with no device nothing is drawn.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
