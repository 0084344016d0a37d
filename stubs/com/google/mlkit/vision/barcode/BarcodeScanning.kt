// Stand-in for ML Kit's scanner factory (com.google.mlkit:barcode-scanning): see BarcodeScanner.
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = BarcodeScanner()
}
