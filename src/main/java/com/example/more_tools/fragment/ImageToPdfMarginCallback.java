/*
 * Callback for ImageToPdfFragment's margin dialog, switched on the action code. Code 0 reads the
 * four margin fields from the dialog's custom view and writes them into the fragment's pdfOptions.
 * Any other code clears the fragment's pendingAction.
 */
package com.example.more_tools.fragment;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.R;

import java.util.ArrayList;

import pdfhelpers.StorageUtil;
import pdfmodel.PageNumberSettings;

public final class ImageToPdfMarginCallback implements MaterialDialog.SingleButtonCallback {
    public final int action;
    public final ImageToPdfFragment fragment;

    public ImageToPdfMarginCallback(ImageToPdfFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        switch (action) {
            case 0:
                ImageToPdfFragment imageToPdfFragment = this.fragment;
                ArrayList<String> imagePaths = ImageToPdfFragment.imagePaths;
                imageToPdfFragment.getClass();
                View view = materialDialog.getCustomView();
                EditText topField = (EditText) view.findViewById(R.id.etMarginTop);
                EditText bottomField = (EditText) view.findViewById(R.id.etMarginBottom);
                EditText leftField = (EditText) view.findViewById(R.id.etMarginLeft);
                EditText rightField = (EditText) view.findViewById(R.id.etMarginRight);
                // Each field goes through StorageUtil.toIntOrDefault with 0 passed as the default.
                imageToPdfFragment.marginTop = StorageUtil.toIntOrDefault(0, topField.getText());
                imageToPdfFragment.marginBottom = StorageUtil.toIntOrDefault(0, bottomField.getText());
                imageToPdfFragment.marginLeft = StorageUtil.toIntOrDefault(0, leftField.getText());
                // The right margin is kept only in a local and then in pdfOptions. Top, bottom and
                // left are also stored on the fragment itself.
                int marginRight = StorageUtil.toIntOrDefault(0, rightField.getText());
                PageNumberSettings pageNumberSettings = this.fragment.pdfOptions;
                ImageToPdfFragment imageToPdfFragment2 = this.fragment;
                int marginTop = imageToPdfFragment2.marginTop;
                int marginBottom = imageToPdfFragment2.marginBottom;
                int marginLeft = imageToPdfFragment2.marginLeft;
                // All four values are copied into pdfOptions from what was just read. For example,
                // fields 10, 20, 5 and 15 end as top 10, bottom 20, left 5 and right 15.
                pageNumberSettings.marginTop = marginTop;
                pageNumberSettings.marginBottom = marginBottom;
                pageNumberSettings.marginLeft = marginLeft;
                pageNumberSettings.marginRight = marginRight;
                break;
            default:
                this.fragment.pendingAction = null;
                break;
        }
    }
}
