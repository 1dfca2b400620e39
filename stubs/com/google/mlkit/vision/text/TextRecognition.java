// Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition): its recognizer is a
// native Android module that does not run here; the stand-in's recognizer runs Debian's
// tesseract-ocr instead (scripts/install-deps.sh installs it).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
