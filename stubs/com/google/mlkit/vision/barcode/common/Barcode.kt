// Stand-in for ML Kit's barcode result (com.google.mlkit:barcode-scanning; its native model
// cannot load in this JVM host): a code's format and raw text.
package com.google.mlkit.vision.barcode.common

class Barcode(val format: Int, val rawValue: String?) {
    companion object {
        const val FORMAT_UNKNOWN = -1
        const val FORMAT_QR_CODE = 256
    }
}
