/*
 * Watches the file name field in ExceltoPdfFragment's name dialog, keeping the dialog button and
 * the fragment's file name in step with the text. onTextChanged enables the button while the
 * trimmed text is non-empty. afterTextChanged stores valid text as fileName and marks the first
 * option as done.
 */
package com.example.more_tools.fragment;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.afollestad.materialdialogs.internal.MDButton;
import com.example.more_tools.R;

import pdfhelpers.StorageUtil;
import pdfhelpers.TextWatcherBase;

public final class ExcelFileNameWatcher extends TextWatcherBase {
    public final View button;
    public final ExceltoPdfFragment fragment;

    public ExcelFileNameWatcher(ExceltoPdfFragment fragment, MDButton mdButton) {
        this.fragment = fragment;
        this.button = mdButton;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        ExceltoPdfFragment exceltoPdfFragment = this.fragment;
        exceltoPdfFragment.storageUtil.getClass();
        // Invalid text shows a snackbar and returns, leaving the previous fileName and option icon
        // unchanged.
        if (StorageUtil.isInvalidText(editable)) {
            StorageUtil storageUtil = exceltoPdfFragment.storageUtil;
            Activity activity = exceltoPdfFragment.mActivity;
            storageUtil.getClass();
            StorageUtil.showSnackbar(activity, R.string.enter_text_first);
            return;
        }
        exceltoPdfFragment.fileName = editable.toString();
        exceltoPdfFragment.getClass();
        // Entry 0 of optionsList gets the option_done icon, and notifyDataSetChanged redraws the
        // list so the change shows.
        exceltoPdfFragment.optionsList.get(0).image = exceltoPdfFragment.mActivity.getResources().getDrawable(R.drawable.option_done);
        exceltoPdfFragment.optionsAdapter.notifyDataSetChanged();
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Spaces alone, such as "   ", give a trimmed length of 0 and disable the button.
        this.button.setEnabled(charSequence.toString().trim().length() > 0);
    }
}
