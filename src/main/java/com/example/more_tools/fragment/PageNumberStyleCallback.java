/*
 * Saves the page number style chosen in a dialog when its button is clicked. The checked radio
 * button is mapped to a style key. The remember checkbox decides whether that key and the button
 * id are kept in preferences or cleared.
 */
package com.example.more_tools.fragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;

public final class PageNumberStyleCallback implements MaterialDialog.SingleButtonCallback {
    public final RadioButton pageXOfNButton;
    public final RadioButton xOfNButton;
    public final RadioButton xButton;
    public final RadioGroup group;
    public final CheckBox rememberCheck;
    public final SharedPreferences.Editor editor;

    public PageNumberStyleCallback(RadioGroup group, RadioButton pageXOfNButton, RadioButton xOfNButton, RadioButton xButton, CheckBox rememberCheck, SharedPreferences.Editor editor) {
        this.group = group;
        this.pageXOfNButton = pageXOfNButton;
        this.xOfNButton = xOfNButton;
        this.xButton = xButton;
        this.rememberCheck = rememberCheck;
        this.editor = editor;
    }

    @Override
    public final void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction which) {
        int checkedRadioButtonId = this.group.getCheckedRadioButtonId();
        // Compares the checked id with each of the three buttons in turn. If none match, including
        // -1 when nothing is checked, the style is null.
        String style = checkedRadioButtonId == this.pageXOfNButton.getId() ? "pg_num_style_page_x_of_n" : checkedRadioButtonId == this.xOfNButton.getId() ? "pg_num_style_x_of_n" : checkedRadioButtonId == this.xButton.getId() ? "pg_num_style_x" : null;
        boolean isChecked = this.rememberCheck.isChecked();
        SharedPreferences.Editor editor = this.editor;
        if (isChecked) {
            editor.putString("pref_page_number_style", style);
            editor.putInt("pref_page_number_style_rb_id", checkedRadioButtonId);
            editor.apply();
            return;
        }
        // Passing null to putString removes the key, so an unticked remember box drops any saved
        // style and stores -1 as the button id.
        editor.putString("pref_page_number_style", null);
        editor.putInt("pref_page_number_style_rb_id", -1);
        editor.apply();
    }
}
