/*
 * Prepares a file as a printable PDF on a background thread and then hands it to the Android print
 * framework. start shows a progress dialog and subscribes to createObservable. Its preparePdf
 * copies an unprotected PDF, strips the password from a protected one, or passes other formats to
 * o_2 with a PrintDialogListener that emits the result later. Results arrive on the main thread:
 * onPdfReady streams the prepared file through a PrintDocumentAdapter, while onPrepareError turns
 * the signal exceptions into password prompts, a cancel result or an error message. Password
 * prompts call start again, so each attempt gets a fresh temporary path and subscription.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pellezo.filereader.documentedit.model.FileIconType;

import dialogs.PasswordDialog;

import app.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.pdf2.PdfFileUtility;

import com.pellezo.filereader.documenteditor.R;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.ui.LoadingDialog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Utility class for printing PDF files on Android.
 *
 * <p>This class handles the entire PDF printing workflow including:</p>
 * <ul>
 *   <li>Password handling for encrypted PDFs</li>
 *   <li>File preparation (copying or decrypting)</li>
 *   <li>Print dialog display and document streaming</li>
 *   <li>Progress and error handling</li>
 * </ul>
 *
 * <p>Usage example:</p>
 * <pre>{@code
 * PdfPrinter printer = PdfPrinter.createWithPassword(activity, pdfFile, "password")
 *     .start(success -> {
 *         if (success) {
 *             // Printing completed
 *         }
 *     });
 * }</pre>
 *
 * <p>To cleanup resources when done:</p>
 * <pre>{@code
 * printer.disposeSubscription();
 * }</pre>
 */
public class PdfPrinter {

    /**
     * Callback interface for print operation results.
     */
    public interface PrintResultCallback {
        /**
         * Called when the print operation completes.
         *
         * @param success true if printing succeeded, false otherwise
         */
        void onResult(boolean success);
    }

    // ==================== Failure signals of the preparation step ====================

    public static class PasswordRequiredException extends Throwable {}

    /**
     * Emitted for a protected PDF with a null or empty password; onPrepareError then prompts for a
     * password without counting a retry.
     */
    public static class EmptyPasswordException extends Throwable {}

    /**
     * Emitted when removePassword rejects the password; onPrepareError increments retryCount
     * before prompting again.
     */
    public static class WrongPasswordException extends Throwable {}

    /**
     * Ends the run with a false result and no error message.
     */
    public static class CancelledException extends Throwable {}

    /**
     * Shared with PrintDialogListener, whose b and d callbacks act only while this is false and
     * set it to true first.
     */
    public boolean printing;
    /**
     * Set anew by each preparePdf run and read back by PrintDialogListener, so both preparation
     * branches emit the same path.
     */
    public String outputPath;
    public int retryCount = 0;
    public String password;

    /**
     * Static accessors over the public fields, used by PrintDialogListener and the password
     * callback to read and change this printer's state.
     */
    public static String setPassword(PdfPrinter printer, String password){printer.password = password;return password;}
    public static String getOutputPath(PdfPrinter printer){return printer.outputPath;}
    public static boolean isPrinting(PdfPrinter printer){return printer.printing;}
    public static boolean setPrinting(PdfPrinter printer, boolean p){printer.printing = p;return p;}
    public static Activity getActivity(PdfPrinter printer){return printer.activity;}

    /**
     * Reports failure whatever file is passed in; a null callback is skipped.
     */
    public static void finishWithFailure(PrintResultCallback callback, File file){
        if (callback != null) callback.onResult(false);
    }

    /** Whether the file is a document type this printer turns into a PDF for printing. */
    public static boolean isPrintable(File file) {
        // Six detected types give the file's existence as the answer; every other type gives false
        // even if the file exists.
        switch (FileUtils.detectFileType(file)) {
            case PDF: case DOC: case EXCEL: case PPT: case TEXT: case RTF: return file.exists();
            default: return false;
        }
    }

    public File inputFile;
    public Activity activity;

    public io.reactivex.rxjava3.disposables.Disposable disposable;
    public LoadingDialog progressDialog;

    /**
     * The password may be null; for a protected PDF, preparePdf treats null and empty alike and
     * signals EmptyPasswordException.
     */
    public PdfPrinter(Activity activity, @NonNull File inputFile, String password) {
        this.activity = activity;
        this.inputFile = inputFile;
        this.password = password;
    }

    /**
     * Creates a PdfPrinter instance without initial password.
     *
     * @param activity The context activity
     * @param inputFile The PDF file to print
     * @return A new PdfPrinter instance
     */
    public static PdfPrinter create(Activity activity, @NonNull File inputFile) {
        return new PdfPrinter(activity, inputFile, null);
    }

    /**
     * Creates a PdfPrinter instance with initial password.
     *
     * @param activity The context activity
     * @param inputFile The PDF file to print
     * @param password Initial password for encrypted PDFs
     * @return A new PdfPrinter instance
     */
    public static PdfPrinter createWithPassword(Activity activity, @NonNull File inputFile, String password) {
        return new PdfPrinter(activity, inputFile, password);
    }

    /**
     * Starts the print operation.
     *
     * <p>Shows a progress dialog and disposes the previous subscription, if any.</p>
     *
     * @param callback Callback to receive the print result
     * @return This PdfPrinter instance for chaining
     */
    public PdfPrinter start(PrintResultCallback callback) {
        // The dialog is created before the old subscription is disposed, so a rerun from the
        // password prompt replaces the previous progressDialog reference with a new one.
        progressDialog = createProgressDialog();
        disposeSubscription();

        // Preparation runs on the io scheduler and both result handlers run on the main thread,
        // where the dialogs and the print manager are used.
        disposable = createObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        uri -> onPdfReady(callback, uri),
                        throwable -> onPrepareError(callback, throwable)
                );

        return this;
    }

    /**
     * Clears the field only after disposing a live subscription; one that is already disposed
     * stays referenced.
     */
    public void disposeSubscription(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    // ==================== Observable & preparation ====================

    public final Observable<String> createObservable() {
        // Nothing runs until subscription, and each subscription triggers its own preparePdf with
        // a new temporary path.
        return Observable.<String>create(emitter -> preparePdf(emitter));
    }

    private void preparePdf(ObservableEmitter<String> emitter) throws Exception {
        // Chosen before branching, so every branch, including PrintDialogListener, writes to and
        // emits this run's path.
        outputPath = createTempPdfPath();

        if (FileUtils.detectFileType(inputFile) == FileIconType.PDF) {
            if (PdfFileUtility.INSTANCE.isProtected(inputFile)) {
                if (!TextUtils.isEmpty(password)) {
                    // removePassword writes the unlocked copy to outputPath; a false result is
                    // treated as a wrong password.
                    if (PdfFileUtility.INSTANCE.removePassword(inputFile, new File(outputPath), password)) {
                        emitter.onNext(outputPath);
                    } else {
                        emitter.onError(new WrongPasswordException());
                    }
                } else {
                    emitter.onError(new EmptyPasswordException());
                }
            } else {
                // An unprotected PDF is copied so the printed path is always the temporary file
                // and never inputFile.
                Files.copy(inputFile.toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                emitter.onNext(outputPath);
            }
        } else {
            // Other formats: Use o_2 to handle conversion
            o_2 printdialog = new o_2(activity, com.artifex.solib.k_2.a(activity, "pdf"));
            printdialog.M(password);
            printdialog.L(true);
            // The emitter goes to the listener, so this branch returns without emitting; the path,
            // errors and cancellation arrive later through PrintDialogListener.
            printdialog.O(new PrintDialogListener(this, printdialog, emitter));
            printdialog.J(inputFile.getAbsolutePath());
        }
    }

    private void onPdfReady(PrintResultCallback callback, String path) throws Exception {
        // If the activity is finishing or destroyed, the result is dropped without dismissing the
        // dialog or calling the callback.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        dismissProgress();
        printFile(path, callback);
    }

    private void onPrepareError(PrintResultCallback callback, Throwable throwable) throws Exception {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        dismissProgress();

        // The signal type chooses the follow-up: an empty password prompts without counting, a
        // wrong one counts first, PasswordRequiredException opens PasswordDialog, and cancellation
        // reports false without a message.
        if (throwable instanceof EmptyPasswordException) {
            askPassword(callback);
        } else if (throwable instanceof WrongPasswordException) {
            retryCount++;
            askPassword(callback);
        } else if (throwable instanceof PasswordRequiredException) {
            showPasswordDialog(callback);
        } else if (throwable instanceof CancelledException) {
            if (callback != null) callback.onResult(false);
        } else {
            // Any other error, such as an IOException from Files.copy, passes the error title and
            // its message to p_2.l0 and then reports failure.
            p_2.l0(activity, activity.getString(R.string.text_error_title), throwable.getMessage());
            if (callback != null) callback.onResult(false);
        }
    }

    // ==================== Password dialog ====================

    public final void askPassword(PrintResultCallback callback) {
        // retryCount > 0 is false for the first prompt and true once a password was rejected; for
        // example, after one wrong attempt retryCount is 1.
        p_2.Z(
                activity,
                retryCount > 0,
                new p_2.d_2() {
                    @Override
                    public void a(String pwd) {
                        // Storing the new password and calling start reruns preparePdf from
                        // scratch, with a new temporary path and progress dialog.
                        PdfPrinter.setPassword(PdfPrinter.this, pwd);
                        PdfPrinter.this.start(callback);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) callback.onResult(false);
                    }
                }
        );
    }

    public final void showPasswordDialog(PrintResultCallback callback) {
        // The PasswordDialog callback only reports failure; the printer does not restart from it.
        new PasswordDialog(activity, inputFile, file -> finishWithFailure(callback, file)).show();
    }

    // ==================== Utility ====================

    @NonNull
    public final String createTempPdfPath() {
        // A random UUID name keeps each attempt's output separate, so a retry after a wrong
        // password never writes to the earlier file.
        String p = com.artifex.solib.a_2.c(activity) + "/print/" + UUID.randomUUID() + ".pdf";
        com.artifex.solib.a_2.c(p);
        com.artifex.solib.a_2.e(p);
        return p;
    }

    public final LoadingDialog createProgressDialog() {
        LoadingDialog dialog = new LoadingDialog(activity);
        try {
            // show can throw BadTokenException when the activity window is no longer valid; the
            // dialog is still returned, so dismissProgress has a reference to check.
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {}
        return dialog;
    }

    public final void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            // Only a showing dialog is dismissed, and any exception from the dismissal is
            // swallowed.
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {}
    }

    public final void printFile(String path, PrintResultCallback printResultCallback) {
        PrintDocumentAdapter pda = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes,
                                 PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback,
                                 Bundle bundle) {
                // The layout ignores the attributes: it reports a document with an unknown page
                // count and passes true for changed content.
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                } else {
                    PrintDocumentInfo pi = new PrintDocumentInfo.Builder("Name of file")
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .build();
                    callback.onLayoutFinished(pi, true);
                }
            }

            @Override
            public void onWrite(PageRange[] pageRanges,
                                ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                InputStream input = null;
                OutputStream output = null;

                try {
                    input = new FileInputStream(new File(path));
                    output = new FileOutputStream(destination.getFileDescriptor());

                    // Copies in 1024-byte chunks and checks cancellation before each write; read
                    // returns -1 at end of file, which ends the loop.
                    byte[] buf = new byte[1024];
                    int bytesRead;

                    while ((bytesRead = input.read(buf)) >= 0) {
                        if (cancellationSignal.isCanceled()) break;
                        output.write(buf, 0, bytesRead);
                    }

                    // Completion always reports ALL_PAGES, whatever pageRanges were requested,
                    // since the whole file is written.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                    } else {
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    }

                } catch (Exception e) {
                    // Any open, read or write failure reports its message to the framework; the
                    // streams are closed in finally either way.
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                        if (TextUtils.isEmpty(getOutputPath(PdfPrinter.this))) {
                            File tmp = new File(getOutputPath(PdfPrinter.this));
                            if (tmp.exists()) tmp.delete();
                        }
                    } catch (IOException ignored) {}
                }
            }

            @Override
            public void onFinish() {
                // The framework calls onFinish once it is done with the adapter, so the prepared
                // path reaches a_2.e only after all writes are over.
                com.artifex.solib.a_2.e(path);
            }
        };

        // The job title is p_2.s(activity) followed by " Document".
        PrintManager pm = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        pm.print(p_2.s(activity) + " Document", pda, null);

        // Success is reported as soon as the job is handed to PrintManager, before any page is
        // written; a later cancellation in the system dialog does not reach this callback.
        if (printResultCallback != null) printResultCallback.onResult(true);
    }

}
