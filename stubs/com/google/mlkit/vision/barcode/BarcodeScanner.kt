// Stand-in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning). The real one runs a
// native model that cannot load in this JVM host; this one finds no code: every image gives an
// empty list through the success callback.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeScanner internal constructor() {
    fun process(image: InputImage): Task<List<Barcode>> = Tasks.forResult(emptyList())

    fun close() {}
}
