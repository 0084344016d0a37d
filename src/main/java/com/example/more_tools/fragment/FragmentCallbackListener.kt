/*
 * Adapts one fragment to four callback interfaces: a dialog button, an activity result, a camera
 * frame analyzer and a text-entry listener. Each callback casts the held fragment to the type it
 * works with. Only the dialog button path reads callbackIndex, while the other three always assume
 * one fixed fragment type, so an instance should be registered only for callbacks that match its
 * fragment. Camera frames go to the fragment's barcode scanner and on to PathOrBarcodeCallback.
 * Gallery results end in the fragment's preview, and password entry ends in its conversion method.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.google.mlkit.vision.common.InputImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.mlkit.vision.barcode.common.Barcode
import listeners.OnTextEnterListener
import logging.AppLog
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.snackbar.Snackbar
import snackbars.SnackbarHelper
import app.callbacks.ColorCompat

class FragmentCallbackListener(
    val fragment: Fragment,
    val callbackIndex: Int
) :
    MaterialDialog.SingleButtonCallback, ActivityResultCallback<Any?>, ImageAnalysis.Analyzer, OnTextEnterListener {

    /**
     * Index 0 just reopens text extraction; any other index reads the custom compression dialog
     * and expects an ImageToPdfFragment.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (callbackIndex) {
            0 -> {
                val currentFragment = fragment as ExtractTextFragment
                currentFragment.openExtractText()

            }
            else -> {
                val currentFragment = fragment as ImageToPdfFragment
                val inputEditTextCustom =
                    dialog.customView!!.findViewById<EditText>(com.tools.camscanner.R.id.input_edittext_custom)!!
                val checkbox = dialog.customView!!.findViewById<CheckBox>(com.tools.camscanner.R.id.default_checkbox)!!
                try {
                    val selectedCompression = inputEditTextCustom.text
                    val compression = Integer.parseInt(selectedCompression.toString())
                    // Only 0 to 100 inclusive is accepted. Entering 75 sets qualityString to "75"
                    // and, with the box checked, saves 75 as the default. Entering 150 or -1 is
                    // ignored with no message.
                    if (compression <= 100 && compression >= 0) {
                        currentFragment.pdfOptions.qualityString = compression.toString()
                        if (checkbox.isChecked) {
                            val editor = currentFragment.preferences.edit()
                            editor.putInt("DefaultCompression", compression)
                            editor.apply()
                        }
                        // Runs only after a valid value has been applied, so the fragment
                        // refreshes with the new quality.
                        currentFragment.onCompressionChanged()
                    }
                } catch (e: NumberFormatException) {
                    // a value that is not a number leaves the compression unchanged
                }
            }

        }
    }

    override fun onActivityResult(output: Any?) {
        val currentFragment = fragment as OCRCustomCameraFragment
        val result = output as ActivityResult
        // A cancelled pick, or a result that carries no data Uri, leaves the fragment untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri = result.data?.data
            imageUri?.let {
                currentFragment.imageUri = it
                Log.d("Gallery", "Image selected: ${currentFragment.imageUri}")

                // The chosen Uri is both kept on the fragment and passed to the preview under the
                // key "imageUri".
                val bundle = Bundle().apply {
                    putParcelable("imageUri", currentFragment.imageUri)
                }
                currentFragment.openPreview(bundle)
            }
        }
    }

    override fun analyze(imageHolder: ImageProxy) {
        val currentFragment = fragment as OCRCustomCameraFragment

        val mediaImage = imageHolder.image
        if (mediaImage != null) {
            // Passing the frame's rotation lets the scanner read barcodes in their upright
            // orientation.
            val image = InputImage.fromMediaImage(mediaImage, imageHolder.imageInfo.rotationDegrees)
            currentFragment.barcodeScanner.process(image)
                .addOnSuccessListener(
                    SuccessCallbackAdapter(
                        PathOrBarcodeCallback(
                            currentFragment,
                            1
                        )
                    )
                )
                .addOnFailureListener { e -> Log.e("OCRCustomCameraFragment", "scan failed", e) }
                .addOnCompleteListener(CloseOnCompleteListener(imageHolder) as OnCompleteListener<List<Barcode>>)
        }
    }

    override fun onTextEntered(editable: Editable?) {
        val currentFragment = fragment as PdfToImageFragment
        currentFragment.run {
            // Text made only of spaces or control characters counts as empty, because this trim
            // drops every char up to ' '.
            if (editable != null && editable.toString().trim { it <= ' ' } != "") {
                // The password goes into slot 0 of the fragment's holder array, which is then
                // passed whole to startConversion.
                passwordHolder[0] = editable.toString()
                startConversion(passwordHolder)
            } else {
                val snackbar = Snackbar.make(mActivity.findViewById<android.view.View>(android.R.id.content)!!, R.string.invalid_pwd, Snackbar.LENGTH_LONG)
                SnackbarHelper.showColored(
                    mActivity,
                    R.color.brand_color,
                    ColorCompat.tintText(
                        mActivity,
                        com.tools.camscanner.R.color.back_col1,
                        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text),
                        snackbar
                    ),
                    snackbar
                )
            }
        }
    }
}
