// Stand-in for ML Kit's input image (com.google.mlkit, served but its detectors run native models
// that cannot load in this JVM host): wraps the camera frame or bitmap handed to a detector.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(val mediaImage: Image?, val bitmap: Bitmap?, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image, null, rotationDegrees)

        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(null, bitmap, rotationDegrees)
    }
}
