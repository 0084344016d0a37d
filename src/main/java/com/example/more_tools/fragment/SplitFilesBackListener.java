/*
 * Sends clicks on its view to SplitFilesFragment.onBackPressed, making that view act as the
 * screen's back button.
 */
package com.example.more_tools.fragment;

import android.view.View;

public final class SplitFilesBackListener implements View.OnClickListener {
    public final SplitFilesFragment fragment;

    public SplitFilesBackListener(SplitFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
