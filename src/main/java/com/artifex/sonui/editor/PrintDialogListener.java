/*
 * Connects o_2's callbacks to the emitter of one PdfPrinter preparation run, so the non-PDF branch
 * of preparePdf finishes through this listener. The printer's printing flag is shared by the b and
 * d callbacks, and only the first of them to run acts. b passes the printer's outputPath to
 * printDialog.B().b, and finishPrint turns that call's result into the emitted path or an error.
 * onCancel chooses between the password signal and plain cancellation.
 */
package com.artifex.sonui.editor;

import com.pellezo.filereader.documenteditor.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

public class PrintDialogListener implements o_2.d_2 {

    private final PdfPrinter printer;
    private final o_2 printDialog;
    private final ObservableEmitter<String> emitter;

    public PrintDialogListener(PdfPrinter printer, o_2 printDialog, ObservableEmitter<String> emitter) {
        this.printer = printer;
        this.printDialog = printDialog;
        this.emitter = emitter;
    }

    @Override
    public void b() {
        // Sets the flag before starting, so a later b or d call on the same printer does nothing.
        if (!PdfPrinter.isPrinting(printer)){
            PdfPrinter.setPrinting(printer, true);
            printDialog.B().b(
                    PdfPrinter.getOutputPath(printer),
                    false,
                    (result, msg) -> finishPrint(printDialog, emitter, result, msg)
            );
        }
    }

    @Override
    public void c(int percent) {

    }

    @Override
    public void d(int errorCode, int pageAt) {
        // Shares the guard with b, so an error after b has started, or a second error, is ignored.
        if (!PdfPrinter.isPrinting(printer)) {
            PdfPrinter.setPrinting(printer, true);
            printDialog.A(false, false);
            printDialog.y(false);
            emitter.onError(new Exception(PdfPrinter.getActivity(printer).getString(R.string.text_error_print_file)));
        }
    }

    @Override
    public void onSelectionChanged(int printTxt, int printSumTxt) {
    }

    @Override
    public void onLayoutCompleted() {

    }

    @Override
    public void onCancel() {
        // printDialog.H() decides between PasswordRequiredException, which makes PdfPrinter open
        // PasswordDialog, and a plain cancellation that reports false.
        if (printDialog.H()) {
            emitter.onError(new PdfPrinter.PasswordRequiredException());
        } else {
            emitter.onError(new PdfPrinter.CancelledException());
        }
    }

    private void finishPrint(o_2 printDialog, ObservableEmitter<String> emitter, int result, int msg) {
        printDialog.A(false, false);
        printDialog.y(false);
        // Result 0 emits the printer's outputPath for printing; any other value becomes the
        // generic print-file error.
        if (result == 0) {
            emitter.onNext(PdfPrinter.getOutputPath(printer));
        } else {
            emitter.onError(new Exception(PdfPrinter.getActivity(printer).getString(R.string.text_error_print_file)));
        }
    }
}
