// Stand-in for ML Kit's TextRecognizer: process() hands the image to Debian's tesseract-ocr
// (`tesseract IMAGE stdout`) and completes the Task at once with the text it prints, or fails
// with the error tesseract reports. Unlike the real recognizer it works on the calling thread.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TextRecognizer {
    public Task<Text> process(InputImage image) {
        File file = null;
        try (InputStream in = image.open()) {
            file = File.createTempFile("ocr", ".img");
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IOException("tesseract failed on the image");
            return Tasks.forResult(new Text(text.trim()));
        } catch (IOException | InterruptedException e) {
            return Tasks.forException(e);
        } finally {
            if (file != null) file.delete();
        }
    }
}
