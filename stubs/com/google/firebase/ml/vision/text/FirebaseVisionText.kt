// Stand-in for Firebase ML's text result (com.google.firebase:firebase-ml-vision, a Google service
// with native/on-device models not had here): the recognised blocks of text.
package com.google.firebase.ml.vision.text

class FirebaseVisionText(val text: String, val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String)
}
