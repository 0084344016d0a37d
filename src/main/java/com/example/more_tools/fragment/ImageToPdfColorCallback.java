/*
 * Positive-button callback for two ImageToPdfFragment dialogs, chosen by the action code. Code 0
 * starts image processing from the first image. Any other code reads the page color picked in the
 * dialog and, if the remember box is ticked, saves it as the default.
 */
package com.example.more_tools.fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.R;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import java.util.ArrayList;

public final class ImageToPdfColorCallback implements MaterialDialog.SingleButtonCallback {
    public final int action;
    public final ImageToPdfFragment fragment;

    public ImageToPdfColorCallback(ImageToPdfFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (action) {
            case 0: {
                // The processing flag and index are set before processImage so the run begins at
                // image 0. imageUris must not be empty, since get(0) throws on an empty list.
                this.fragment.processingImages = true;
                this.fragment.imageIndex = 0;
                Uri uri = Uri.parse(ImageToPdfFragment.imageUris.get(0));
                this.fragment.processImage(uri);
                break;
            }
            default: {
                ImageToPdfFragment frag = this.fragment;
                ArrayList<String> imagePaths = ImageToPdfFragment.imagePaths;
                frag.getClass();
                View dialogView = dialog.getCustomView();
                ColorPickerView pickerView = dialogView.findViewById(R.id.pdfColorPickerView);
                CheckBox checkBox = dialogView.findViewById(R.id.rememberCheckBox);
                frag.pageColor = pickerView.getColor();
                // Without the remember box the color applies only to the fragment's pageColor.
                // With it, the value is also stored in preferences under DefaultPageColorITP.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor editor = frag.preferences.edit();
                    editor.putInt("DefaultPageColorITP", frag.pageColor);
                    editor.apply();
                }
                break;
            }
        }
    }
}
