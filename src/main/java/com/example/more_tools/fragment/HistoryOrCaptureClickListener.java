/*
 * Dialog button listener with two branches picked by the action code. Code 0 collects the history
 * item names whose checkedItems entries are true and runs HistoryFragment's HistoryFilterTask with
 * them. Any other code passes the click to ViewCaptureDocument.handleDialogClick. The fields are
 * cast per branch, so code 0 needs a HistoryFragment and a String array of item names.
 */
package com.example.more_tools.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tools.camscanner.fragment.ViewCaptureDocument;

import java.util.ArrayList;

public final class HistoryOrCaptureClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Fragment fragment;
    public final Object target;

    public HistoryOrCaptureClickListener(Fragment fragment, Object target, int action) {
        this.action = action;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0: {
                HistoryFragment historyFragment = (HistoryFragment) this.fragment;
                String[] items = (String[]) this.target;
                historyFragment.getClass();
                ArrayList checkedNames = new ArrayList();
                int index = 0;
                // Walks checkedItems by index and takes the name at the same index. For example,
                // checkedItems {true, false, true} with items {A, B, C} gives [A, C]. items must
                // be at least as long as checkedItems.
                while (true) {
                    boolean[] checkedItems = historyFragment.checkedItems;
                    if (index < checkedItems.length) {
                        if (checkedItems[index]) {
                            checkedNames.add(items[index]);
                        }
                        index++;
                    } else {
                        // The selected names go as one String array inside the varargs array, so
                        // execute receives a single parameter. With nothing checked, that array is
                        // empty.
                        historyFragment.new HistoryFilterTask(historyFragment.activity).execute(new String[][]{(String[]) checkedNames.toArray(new String[0])});
                        return;
                    }
                }
            }
            default: {
                ViewCaptureDocument.handleDialogClick((ViewCaptureDocument) this.fragment, (AppCompatActivity) this.target, dialogInterface);
            }
        }
    }
}
