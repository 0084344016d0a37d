/*
 * Runs a PDF lock operation for RemovePagesFragment, and it can run off the main thread because
 * every UI step is posted with runOnUiThread. It tells MainActivity a file operation started, then
 * hands both paths to FileActions.lockPdf with the fragment as callback. On IOException or
 * DocumentException it dismisses the activity's dialog and shows a colored failure snackbar.
 */
package com.example.more_tools.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.more_tools.activity.MainActivity;
import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.DocumentException;
import com.ralroVo.documentreaderapp.ui.utils.AppUtil;

import app.callbacks.ColorCompat;
import pdftools.FileActions;
import snackbars.SnackbarHelper;

import java.io.IOException;

/**
 * Locks the PDF at inputPath, with the fragment as the file-action listener. outputPath holds the
 * password typed in ReminderDialog.
 */
public final class PdfLockTask implements Runnable {
    public final RemovePagesFragment.RemovePagesCallbacks host;
    public final String inputPath;
    public final String outputPath;

    public PdfLockTask(RemovePagesFragment.RemovePagesCallbacks host, String inputPath, String outputPath) {
        this.host = host;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        RemovePagesFragment.RemovePagesCallbacks host = this.host;
        Fragment fragment = host.fragment;
        Uri uri = AppUtil.filesUri;
        Context context = fragment.getContext();
        String inputPath = this.inputPath;
        AppUtil.buildMediaDataFromPath(context, inputPath);
        RemovePagesFragment removePagesFragment = host.fragment;
        MainActivity mainActivity = (MainActivity) removePagesFragment.getActivity();
        // Posted rather than called directly so the start notification runs on the UI thread.
        mainActivity.runOnUiThread(mainActivity::onFileOperationStarted);
        FileActions fileActions = new FileActions(removePagesFragment.activity);
        String outputPath = this.outputPath;
        // The callback is set before lockPdf so the fragment is the listener while the lock runs.
        fileActions.callback = removePagesFragment;
        try {
            fileActions.lockPdf(inputPath, outputPath);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Activity activity = fileActions.activity;
            // Failure UI is posted to the activity that FileActions was built with. MainActivity's
            // dialog is dismissed first, then a long snackbar with lock_pdf_failed is anchored to
            // the content view.
            activity.runOnUiThread(() -> {
                mainActivity.dismissDialog();
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), com.example.more_tools.R.string.lock_pdf_failed, Snackbar.LENGTH_LONG);
                // The snackbar's text view, found by the Material library's snackbar_text id, is
                // tinted with snackbar_text_color, and SnackbarHelper shows the snackbar with
                // brand_color.
                SnackbarHelper.showColored(activity, com.example.more_tools.R.color.brand_color,
                        ColorCompat.tintText(activity, com.example.more_tools.R.color.snackbar_text_color, (TextView) snackbar.getView().findViewById(R.id.snackbar_text), snackbar),
                        snackbar);
            });
        }
    }

}
