/*
 * Applies a text watermark chosen in ImageToPdfFragment's dialog when its confirm button is
 * clicked. It copies text, font, style, margin, size and color from the dialog's views into the
 * ColorState passed in. That same object becomes the watermark on pdfOptions and is enabled. The
 * options are then refreshed and the dialog closed.
 */
package com.example.more_tools.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.util.ColorPickerState;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

import java.util.ArrayList;

import pdfmodel.ColorState;
import pdfmodel.ImageToPdfState;

public final class TextStyleConfirmListener implements View.OnClickListener {
    public final ImageToPdfFragment fragment;
    public final ColorState settings;
    public final EditText textInput;
    public final Spinner fontSpinner;
    public final Spinner alignSpinner;
    public final EditText marginEdit;
    public final EditText sizeEdit;
    public final ColorPickerView colorPicker;
    public final MaterialDialog dialog;

    public TextStyleConfirmListener(ImageToPdfFragment imageToPdfFragment, ColorState colorState, EditText textInput, Spinner fontSpinner, Spinner alignSpinner, EditText marginEdit, EditText sizeEdit, ColorPickerView colorPickerView, MaterialDialog materialDialog) {
        this.fragment = imageToPdfFragment;
        this.settings = colorState;
        this.textInput = textInput;
        this.fontSpinner = fontSpinner;
        this.alignSpinner = alignSpinner;
        this.marginEdit = marginEdit;
        this.sizeEdit = sizeEdit;
        this.colorPicker = colorPickerView;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> imagePaths = ImageToPdfFragment.imagePaths;
        ImageToPdfFragment imageToPdfFragment = this.fragment;
        imageToPdfFragment.getClass();
        this.settings.text = this.textInput.getText().toString();
        this.settings.fontFamily = (Font.FontFamily) this.fontSpinner.getSelectedItem();
        // The style comes from the item selected in alignSpinner, converted by
        // ColorPickerState.parseStyle.
        this.settings.fontStyle = ColorPickerState.parseStyle((String) this.alignSpinner.getSelectedItem());
        CharSequence text = this.marginEdit.getText();
        // Blank or whitespace-only margin text gives 0. Other text is parsed as an int, so "20"
        // gives 20.
        this.settings.margin = !(text == null || text.toString().trim().equals("")) ? Integer.parseInt(this.marginEdit.getText().toString()) : 0;
        CharSequence sizeText = this.sizeEdit.getText();
        // Blank size text falls back to 50, the same way the margin falls back to 0.
        this.settings.textSize = !(sizeText == null || sizeText.toString().trim().equals("")) ? Integer.parseInt(this.sizeEdit.getText().toString()) : 50;
        ColorState colorState = this.settings;
        // Splits the picker's ARGB int into channels, so 0x80FF0000 gives BaseColor(255, 0, 0,
        // 128).
        colorState.color = new BaseColor(Color.red(this.colorPicker.getColor()), Color.green(this.colorPicker.getColor()), Color.blue(this.colorPicker.getColor()), Color.alpha(this.colorPicker.getColor()));
        ImageToPdfState imageToPdfState = this.fragment.pdfOptions;
        // The settings object is stored by reference, so later changes to it also change the
        // watermark.
        imageToPdfState.watermark = this.settings;
        imageToPdfState.watermarkEnabled = true;
        imageToPdfFragment.refreshOptions();
        this.dialog.dismiss();
    }
}
