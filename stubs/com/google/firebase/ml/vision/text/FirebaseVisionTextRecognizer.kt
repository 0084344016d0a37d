// Stand-in for Firebase ML's text recognizer (com.google.firebase:firebase-ml-vision). Its models
// are not had here, so it finds no text: an empty result through the success callback.
package com.google.firebase.ml.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage

class FirebaseVisionTextRecognizer internal constructor() {
    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> =
        Tasks.forResult(FirebaseVisionText("", emptyList()))
}
