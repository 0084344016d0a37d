/*
 * Mirrors each checkbox toggle of a multi-choice dialog into HistoryFragment.checkedItems at the
 * same index. HistoryOrCaptureClickListener later reads that array to build the filter list.
 */
package com.example.more_tools.fragment;

import android.content.DialogInterface;

public final class HistoryChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final HistoryFragment fragment;

    public HistoryChoiceListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index, boolean isChecked) {
        HistoryFragment fragment = this.fragment;
        fragment.checkedItems[index] = isChecked;
    }
}
