/*
 * Inflates fragment_ocr_camera and keeps its camera preview, mode radio group and two buttons as
 * fields. inflate is the only way to build one, since the constructor is private, and each view is
 * found by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.example.more_tools.R;

/** Binding of fragment_ocr_camera: the preview, the mode switch (text, QR code, barcode), the buttons. */
public final class OcrCameraBinding implements ViewBinding {
    public final View root;
    public final PreviewView previewView;
    public final RadioGroup modeGroup;
    public final View captureButton;
    public final View galleryButton;

    private OcrCameraBinding(View root) {
        // With attach true, LayoutInflater returns parent itself, so root is the parent and the
        // lookups below search all of it.
        this.root = root;
        previewView = root.findViewById(R.id.previewView);
        modeGroup = root.findViewById(R.id.modeGroup);
        captureButton = root.findViewById(R.id.captureButton);
        galleryButton = root.findViewById(R.id.galleryButton);
    }

    public static OcrCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new OcrCameraBinding(inflater.inflate(R.layout.fragment_ocr_camera, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
