/*
 * Acts either as a path-match predicate or as a barcode result handler, chosen by mode. In mode 0
 * owner is a path string, and the result is whether an ImageItem has that path. In any other mode
 * owner is the camera fragment, and each detected barcode that fits the selected view is passed to
 * handleResult.
 */
package com.example.more_tools.fragment

import android.util.Log
import com.example.more_tools.R
import com.google.mlkit.vision.barcode.common.Barcode
import com.ralroVo.documentreaderapp.ui.model.ImageItem

class PathOrBarcodeCallback(
    val owner: Any,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        when (mode) {
            0 -> {
                val s = owner as String
                return (item as ImageItem).filePath == s
            }
            else -> {
                val fragment = owner as OCRCustomCameraFragment
                @Suppress("UNCHECKED_CAST")
                val barCodeItems = item as List<Barcode>
                // In QR mode only QR codes are reported, otherwise every other format
                barCodeItems.forEach { barCode ->
                    if (fragment.selectedViewId == R.id.qrCode) {
                        if (barCode.format == Barcode.FORMAT_QR_CODE) {
                            Log.d("OCRCustomCameraFragment", "QR Code detected: ${barCode.rawValue}")
                            // Several matching codes in one list each call handleResult; a null
                            // rawValue is passed as the text null.
                            fragment.handleResult(barCode.rawValue.toString(), "qrCode")
                        }
                    } else if (barCode.format != Barcode.FORMAT_QR_CODE) {
                        Log.d("OCRCustomCameraFragment", "Barcode detected: ${barCode.rawValue}")
                        fragment.handleResult(barCode.rawValue.toString(), "barCode")
                    }
                }
                return Unit
            }
        }
    }
}
