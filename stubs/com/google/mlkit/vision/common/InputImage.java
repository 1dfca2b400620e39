// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): the image a recognizer reads,
// here only a file's Uri, as CameraActivity hands it the photo.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    private final Context context;
    private final Uri uri;

    private InputImage(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The file is not read here, only by open(); ML Kit reads it now and throws if it cannot.
     */
    public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
        return new InputImage(context, imageUri);
    }

    /** The image's bytes, for the recognizer stand-in. */
    public InputStream open() throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }
}
