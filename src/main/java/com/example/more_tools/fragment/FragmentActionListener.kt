/*
 * Click listener that acts by kind; only kind 1 does anything, copying the OCR screen's result
 * text to the clipboard and confirming with a toast.
 */
package com.example.more_tools.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.more_tools.R

/** Buttons of the tool screens; kind 1 is the OCR result's action: copy the (edited) text. */
class FragmentActionListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                // Kind 1 assumes the fragment is an OCRFragment; any other fragment throws
                // ClassCastException.
                val ocrFragment = fragment as OCRFragment
                val clipboard = ocrFragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("OCR", ocrFragment.requireBinding().resultText.text))
                Toast.makeText(ocrFragment.requireContext(), R.string.text_copied, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
