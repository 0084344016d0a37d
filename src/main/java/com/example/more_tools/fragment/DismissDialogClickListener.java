/*
 * Closes the dialog on any button click it is attached to, whatever the button index.
 */
package com.example.more_tools.fragment;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
