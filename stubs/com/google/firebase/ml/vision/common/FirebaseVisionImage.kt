// Stand-in for Firebase ML's input image (com.google.firebase:firebase-ml-vision): wraps a bitmap.
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor(val bitmap: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): FirebaseVisionImage = FirebaseVisionImage(bitmap)
    }
}
