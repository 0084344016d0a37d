// Stand-in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning). The real one runs a
// native model that cannot load in this JVM host; this one hands the frame's luminance (its Y
// plane) to ZXing and reports the code ZXing reads, if any, through the success callback. Codes
// other than QR codes are reported as FORMAT_UNKNOWN.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class BarcodeScanner internal constructor() {
    fun process(image: InputImage): Task<List<Barcode>> {
        val frame = image.mediaImage ?: return Tasks.forResult(emptyList())
        val plane = frame.planes[0]
        val luminance = ByteArray(plane.buffer.remaining()).also { plane.buffer.duplicate().get(it) }
        val source = PlanarYUVLuminanceSource(luminance, plane.rowStride, frame.height, 0, 0, frame.width, frame.height, false)
        return try {
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
            val format = if (result.barcodeFormat == BarcodeFormat.QR_CODE) Barcode.FORMAT_QR_CODE else Barcode.FORMAT_UNKNOWN
            Tasks.forResult(listOf(Barcode(format, result.text)))
        } catch (e: ReaderException) {
            Tasks.forResult(emptyList())
        }
    }

    fun close() {}
}
