/*
 * Handles a positive click on a MaterialDialog for one of three fragments, picked by the action
 * code given at construction. Codes 0 and 1 hand control back to AddImagesFragment or
 * AddTextFragment. Any other code saves the chosen font for SettingsFragment. The stored fragment
 * must be the type its code expects, or the cast throws ClassCastException.
 */
package com.example.more_tools.fragment;

import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.R;

import java.util.ArrayList;

public final class DialogActionCallback implements MaterialDialog.SingleButtonCallback {
    /**
     * Selects the branch in onClick: 0, 1, or anything else for the settings font branch.
     */
    public final int action;
    public final Fragment fragment;

    public DialogActionCallback(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        switch (action) {
            case 0: {
                AddImagesFragment frag = (AddImagesFragment) fragment;
                ArrayList<String> imagePaths = AddImagesFragment.imagePaths;
                frag.onDialogConfirmed();
                break;
            }
            case 1: {
                AddTextFragment frag = (AddTextFragment) fragment;
                String text = AddTextFragment.currentText;
                frag.openPdfNameDialog();
                break;
            }
            default: {
                SettingsFragment frag = (SettingsFragment) fragment;
                frag.getClass();
                // Finds the checked button in fontsRadioGroup and uses its label as the font name.
                // A button must be checked, since getCheckedRadioButtonId returns -1 otherwise and
                // no view is found for that id.
                String selectedFont = ((RadioButton) dialog.getCustomView().findViewById(((RadioGroup) dialog.getCustomView().findViewById(R.id.fontsRadioGroup)).getCheckedRadioButtonId())).getText().toString();
                SharedPreferences.Editor editor = frag.preferences.edit();
                editor.putString("DefaultFontFamily", selectedFont);
                // The preference is applied before refreshSettings, so the refreshed screen
                // already reads the new font.
                editor.apply();
                frag.refreshSettings();
                break;
            }
        }
    }
}
