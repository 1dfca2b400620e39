package documenttype;

import android.app.Activity;
import android.app.AlertDialog;

import com.artifex.sonui.editor.PdfPrinter;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asks whether to print a document that is not a PDF; printing goes through PdfPrinter, which
 * turns the document into a PDF for the system print service, and the file is then handed back.
 */
public final class PrintDialog {
    private final Activity activity;
    private final File file;
    private final Function1<File, Unit> onPrint;

    public PrintDialog(Activity activity, File file, Function1<File, Unit> onPrint) {
        this.activity = activity;
        this.file = file;
        this.onPrint = onPrint;
    }

    public void show() {
        // onPrint gets the original file, not the PDF made for printing, once PdfPrinter's start
        // callback runs. Cancel only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(file.getName())
                .setPositiveButton(R.string.print, (dialog, which) -> PdfPrinter.create(activity, file).start(success -> onPrint.invoke(file)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
