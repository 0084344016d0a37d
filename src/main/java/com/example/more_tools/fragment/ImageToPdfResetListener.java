/*
 * Click handler for the reset buttons of two ImageToPdfFragment dialogs, chosen by the action
 * code. Code 0 clears the password and its protection flag, and any other code turns the watermark
 * off. Both branches then refresh the fragment's options and dismiss the dialog.
 */
package com.example.more_tools.fragment;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ImageToPdfResetListener implements View.OnClickListener {
    public final int action;
    public final ImageToPdfFragment fragment;
    public final MaterialDialog dialog;

    public ImageToPdfResetListener(ImageToPdfFragment fragment, MaterialDialog dialog, int action) {
        this.action = action;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                this.fragment.pdfOptions.password = null;
                this.fragment.pdfOptions.passwordProtected = false;
                this.fragment.refreshOptions();
                dialog.dismiss();
                break;
            }
            default: {
                // Only the enabled flag is cleared, so the watermark settings object stays on
                // pdfOptions.
                this.fragment.pdfOptions.watermarkEnabled = false;
                this.fragment.refreshOptions();
                dialog.dismiss();
                break;
            }
        }
    }
}
