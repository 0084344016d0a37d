// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// a camera frame. No frame is ever produced here.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    int getFormat();

    @Override
    void close();
}
