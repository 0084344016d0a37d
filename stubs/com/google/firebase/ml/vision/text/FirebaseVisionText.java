// Stand-in for Firebase ML's text result (com.google.firebase:firebase-ml-vision, a Google service
// with on-device models not had here): the recognised blocks of text.
package com.google.firebase.ml.vision.text;

import java.util.List;

public class FirebaseVisionText {
    public static class TextBlock {
        private final String text;

        public TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final String text;
    private final List<TextBlock> textBlocks;

    public FirebaseVisionText(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }
}
