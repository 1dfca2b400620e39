/*
 * Asks for a password and its confirmation before a document is protected. The source path comes
 * from the "data" argument that Factory.newInstance sets, and the format is worked out lazily from
 * the file's extension. initData picks the output file and checks asynchronously whether the
 * source is already protected. setupViews wires the text watchers, focus highlights and visibility
 * toggles. onConfirm validates both fields, shows an ad and, once the ad closes, hands off to the
 * processing screen through ProtectFragmentProvider, which reads the shared protectedFile target
 * at that point.
 */
package app.convert.confirm;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import ads.AdId;
import ads.AdCloseListener;
import ads.AdSize;
import ads.render.AdStateStore;
import app.ads2.AdUnitIds;
import androidx.core.os.BundleKt;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import app.ui.ConfirmDialog;
import kotlin.io.FilesKt;
import app.files.FileUtils;
import app.files.SettingsStore;
import document.DocumentFormat;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import app.pdf2.PdfFileUtility;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Locale;

public final class ConfirmProtectFileFragment extends FileActionFragment {

    /**
     * Built with a null marker, which the Factory constructor ignores, so this is an ordinary
     * Factory instance.
     */
    public static final Factory FACTORY = new Factory(null);

    /**
     * Computed on first access, so the arguments must already be set by then, as
     * Factory.newInstance does before returning the fragment.
     */
    public final Lazy sourceFile;
    /**
     * Falls back to PDF whenever fromExtension returns null for the source's extension, so callers
     * never get a null format.
     */
    public final Lazy fileType;

    /**
     * The target path for the protected output. It is null until initData or confirmOverwrite sets
     * it, renameFile changes only this field, and getOutputFile and ProtectFragmentProvider read
     * it.
     */
    public File protectedFile;
    public com.google.android.material.appbar.MaterialToolbar toolbar;
    /**
     * Kept so onDestroyView can cancel the protection check and its callback does not run after
     * the view is gone.
     */
    public Job protectJob;

    public ConfirmProtectFileFragment() {
        this.sourceFile = LazyKt.lazy(
                () -> {
                    Bundle args = getArguments();
                    // A missing bundle or a missing "data" key both end up as new File(""), so
                    // getSourceFile never returns null.
                    String sourcePath = args != null ? args.getString("data") : null;
                    if (sourcePath == null) {
                        sourcePath = "";
                    }
                    return new File(sourcePath);
                });

        this.fileType = LazyKt.lazy(
                () -> {
                    DocumentFormat detected = DocumentFormat.Companion
                            .fromExtension(FilesKt
                                    .getExtension(getSourceFile()));
                    return detected == null ? DocumentFormat.PDF : detected;
                });
    }

    /**
     * Referenced from the focus listener lambda in setupViews. It highlights the password field's
     * container while that field has focus.
     */
    public static final void onPasswordFocusChanged(ConfirmProtectFileFragment this$0,
                                                    android.view.View v, boolean hasFocus) {
        this$0.setParentSelected(this$0.getPasswordField(), hasFocus);
    }

    public static final void onRePasswordFocusChanged(ConfirmProtectFileFragment this$0,
                                                      android.view.View v, boolean hasFocus) {
        this$0.setParentSelected(this$0.getRePasswordField(), hasFocus);
    }

    @Override
    public void confirmOverwrite(File f, Function0<Unit> onValid) {
        // When the overwrite box is ticked, the output is redirected to the source file itself and
        // onValid runs at once, skipping the base class's overwrite handling.
        CheckBox chk = this.getOverwriteCheckBox();
        if (chk != null && chk.isChecked()) {
            this.protectedFile = getSourceFile();
            onValid.invoke();
        } else {
            super.confirmOverwrite(f, onValid);
        }
    }

    /**
     * A null, empty or blank message hides the error view, so the text watchers' showError("")
     * clears any earlier error as the user types.
     */
    public final void showError(String msg) {
        android.widget.TextView tv = getErrorView();
        if (tv != null) tv.setText((java.lang.CharSequence) msg);
        android.widget.TextView tv2 = getErrorView();
        if (tv2 != null)
            tv2.setVisibility(
                    msg != null && !StringsKt.isBlank((java.lang.CharSequence) msg) ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final void setSubmitEnabled(boolean enabled) {
        android.widget.Button nextBtn = getNextButton();
        if (nextBtn != null) {
            // A half-transparent button shows the disabled state, and setEnabled also blocks
            // clicks.
            nextBtn.setAlpha(enabled ? 1.0f : 0.5f);
            nextBtn.setEnabled(enabled);
        }
    }

    @Override
    public void onConfirm() {
        android.widget.EditText edtPassword = getPasswordField();
        android.text.Editable editablePassword = edtPassword != null ? edtPassword.getText() : null;
        // A missing field or text becomes "", so the blank checks below treat it as an empty
        // entry.
        String password = editablePassword != null ? editablePassword.toString() : null;
        if (password == null) {
            password = "";
        }

        android.widget.EditText edtRePassword = getRePasswordField();
        android.text.Editable editableRePassword = edtRePassword != null ? edtRePassword.getText() : null;
        String rePassword = editableRePassword != null ? editableRePassword.toString() : null;
        if (rePassword == null) {
            rePassword = "";
        }

        // Checks run in a fixed order and only the first failure is shown. For example, "abc" and
        // "abd" pass both blank checks and stop at the mismatch error.
        if (StringsKt.isBlank((java.lang.CharSequence) password)) {
            showError(getString(R.string.text_error_password_empty));
            return;
        }

        if (StringsKt.isBlank((java.lang.CharSequence) rePassword)) {
            showError(getString(R.string.text_error_re_password_empty));
            return;
        }

        if (!Intrinsics.areEqual(password, rePassword)) {
            showError(getString(R.string.text_error_compare_password));
            return;
        }

        // password is reassigned above, so it is not effectively final. This copy is what the
        // anonymous listener can capture.
        String finalPassword = password;
        AdStateStore adState = this.getAdStateStore();
        FragmentActivity activity = getActivity();
        // With no activity, neither the ad nor the handoff happens and the tap has no effect.
        if (activity == null) return;

        adState.showMrec(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                Activity activity = ConfirmProtectFileFragment.this.getActivity();
                // The ad can close after the user has left the screen, so the handoff is skipped
                // when the activity is gone or finishing.
                if (activity == null || activity.isFinishing()) return;

                ConfirmProtectFileFragment.this.replaceFragment(new ProtectFragmentProvider(ConfirmProtectFileFragment.this, finalPassword));
            }
        });
    }

    @Override
    public void renameFile(String newName) {
        File old = this.protectedFile;
        // Does nothing before protectedFile has been set, because there is no file yet to rename.
        if (old == null) return;
        this.protectedFile = FileUtils.siblingFile(old, newName);
    }

    @Override
    public void initData() {
        View view = this.getView();
        // Returns early when there is no view, since the toolbar and the async callback below rely
        // on view state.
        if (view == null || this.isDetached()) return;

        DocumentFormat format = this.getFileType2();
        File protectFolder = FileUtils.getProtectsDir(requireContext());

        // The output goes into the app's protects folder and is derived from the source file, the
        // format and the "Protect" label.
        this.protectedFile = format.createOutputFile(
                protectFolder,
                this.getSourceFile(),
                "Protect"
        );

        // toolbar is assigned in setupViews, so the tint is skipped while it is still null.
        if(toolbar != null) {
            int color = ContextCompat.getColor(
                    requireContext(),
                    this.getFileType2().getColorRes()
            );
            toolbar.setBackgroundColor(color);
        }

        PdfFileUtility easyInstance = PdfFileUtility.INSTANCE;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        this.protectJob = easyInstance.isProtectedAsync(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), this.getSourceFile(), (Boolean isProtected) -> {
            // The check finishes asynchronously, so its result is ignored once the activity is
            // gone, finishing or destroyed.
            if (this.getActivity() == null ||
                    this.requireActivity().isFinishing() ||
                    this.requireActivity().isDestroyed()) {
                return Unit.INSTANCE;
            }

            // An already-protected source gets a dialog that cannot be dismissed and has no cancel
            // button. Its only action goes to ProtectDialogListener, which leaves this screen.
            if (isProtected) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this.getContext());
                confirmDialog.setTitleText(this.getString((int) R.string.text_protect_file, this.getFileType2().getExtension().toUpperCase(Locale.ROOT)));
                confirmDialog.setMessage(this.getString((int) R.string.format_text_file_is_protected, this.getSourceFile().getName()));
                confirmDialog.setIconRes((int) R.drawable.ic_dialog_permission);
                confirmDialog.setContinueText((int) R.string.suggest_ok);
                confirmDialog.setListener(new ProtectDialogListener(this));
                confirmDialog.setCancelVisible(false);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            } else {
                com.artifex.sonui.editor.p_2.k0((android.content.Context)this.requireContext());
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setupViews(View view) {
        // Starts disabled because both fields begin empty. The watchers below enable it once both
        // fields hold text.
        this.setSubmitEnabled(false);

        this.toolbar = view.findViewById(R.id.toolbar_fragments);
        if(toolbar != null)  this.toolbar.setNavigationOnClickListener((v) ->
            onNavigateUp(this, v)
        );

        TextView mPassword = this.getPasswordField();
        if (mPassword != null) mPassword.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showError("");


                    // This watcher and the one on the re-password field share the same logic:
                    // whichever field changes, both fields are checked again.
                    ConfirmProtectFileFragment mfr = ConfirmProtectFileFragment.this;
                    boolean submitEnabled = false;
                    EditText mPassword =  passwordFieldOf(mfr);

                    // Submit is enabled only when both fields hold non-blank text
                    if ((mPassword != null ? mPassword.getText() : null) != null &&
                            !StringsKt.isBlank(
                                    (java.lang.CharSequence) (mPassword != null ? mPassword.getText() : null)
                            )) {
                        EditText rePassword = rePasswordFieldOf( mfr);

                        if ((rePassword != null ? rePassword.getText() : null) != null &&
                                !StringsKt.isBlank(
                                        (java.lang.CharSequence) (rePassword != null ? rePassword.getText() : null)
                                )) {
                            submitEnabled = true;
                        }
                    }

                    setSubmitEnabledOf(mfr, submitEnabled);
                }
            }
        );


        TextView mRePassword = this.getRePasswordField();
        if (mRePassword != null) mRePassword.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same check as the password watcher, so editing either field updates the
                    // submit state and clears any error.
                    showError("");

                    ConfirmProtectFileFragment mfr = ConfirmProtectFileFragment.this;
                    boolean setSubmitEnabled = false;
                    EditText mPassword =  passwordFieldOf(mfr);

                    if ((mPassword != null ? mPassword.getText() : null) != null &&
                            !StringsKt.isBlank(
                                    (java.lang.CharSequence) (mPassword != null ? mPassword.getText() : null)
                            )) {
                        EditText rePassword = rePasswordFieldOf( mfr);

                        if ((rePassword != null ? rePassword.getText() : null) != null &&
                                !StringsKt.isBlank(
                                        (java.lang.CharSequence) (rePassword != null ? rePassword.getText() : null)
                                )) {
                            setSubmitEnabled = true;
                        }
                    }

                    setSubmitEnabledOf(mfr, setSubmitEnabled);
                }
            }
        );


        // Focus changes mark each field's parent container as selected.
        TextView edtPassword = this.getPasswordField();
        if (edtPassword != null) edtPassword.setOnFocusChangeListener(
                (v, hasFocus) -> onPasswordFocusChanged(this, v, hasFocus)
        );

        EditText edtRePassword = this.getRePasswordField();
        if (edtRePassword != null)  edtRePassword.setOnFocusChangeListener(
                (v, hasFocus) -> onRePasswordFocusChanged(this, v, hasFocus)
        );


        // Each eye button flips visibility only for its own field.
        ImageView btnTogglePassword = this.getTogglePasswordButton();
        if (btnTogglePassword != null) btnTogglePassword.setOnClickListener(
            (v) -> onTogglePasswordClick(this, v)
        );

        ImageView btnToggleRePassword = this.getToggleRePasswordButton();
        if (btnToggleRePassword !=null) btnToggleRePassword.setOnClickListener(
            (v) -> onToggleRePasswordClick(this, v)
        );
    }

    public final void togglePasswordVisibility(ImageView button, EditText editText) {
        // A missing button or field, for example after the view is gone, makes this a no-op.
        if (button != null && editText != null) {
            // Hide the text only when it is currently shown as plain text
            boolean showPassword = !button.isActivated() ||
                    Intrinsics.areEqual(editText.getTransformationMethod().getClass().getSimpleName(), "PasswordTransformationMethod");
            // Traced from the start: the button is not activated, so showPassword is true, the
            // text turns plain and the button becomes activated. On the next tap the button is
            // activated and the method is SingleLine, so showPassword is false and the text is
            // masked again.
            editText.setTransformationMethod((TransformationMethod) (showPassword ? (TransformationMethod) (new SingleLineTransformationMethod()) : (TransformationMethod) (new PasswordTransformationMethod())));
            // Moves the caret to the end of the text after the transformation change, so typing
            // continues where it left off.
            editText.setSelection(editText.getText().length());
            button.setActivated(showPassword);
            // The icon offers the opposite action: "hide" while the text is visible, "view" while
            // it is masked.
            button.setImageResource(showPassword ? R.drawable.ic_password_hide : R.drawable.ic_password_view);
        }

    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception from cancelling is swallowed so the view teardown always runs.
            if(this.protectJob != null) this.protectJob.cancel(null);
        } catch (Exception ignored) {
        }

        // Hides the keyboard before the base teardown, while the activity can still be reached.
        SettingsStore.hideKeyboard(this.getActivity());
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the format's colour resource through applyIntOption each time the fragment
        // resumes.
        applyIntOption(getFileType2().getColorRes(), false);
    }


    public static final void onTogglePasswordClick(ConfirmProtectFileFragment this$0,
                                                   View it) {
        this$0.togglePasswordVisibility(this$0.getTogglePasswordButton(), this$0.getPasswordField());
    }

    public static final void onToggleRePasswordClick(ConfirmProtectFileFragment this$0,
                                                     View it) {
        this$0.togglePasswordVisibility(this$0.getToggleRePasswordButton(), this$0.getRePasswordField());
    }

    /**
     * Static bridges that let the anonymous watchers and ProtectFragmentProvider reach this
     * fragment's state.
     */
    public static final EditText passwordFieldOf(ConfirmProtectFileFragment f) { return f.getPasswordField(); }
    public static final EditText rePasswordFieldOf(ConfirmProtectFileFragment f) { return f.getRePasswordField(); }
    public static final File sourceFileOf(ConfirmProtectFileFragment f) { return f.getSourceFile(); }
    public static final DocumentFormat fileTypeOf(ConfirmProtectFileFragment f) { return f.getFileType2(); }
    public static final File protectedFileOf(ConfirmProtectFileFragment f) { return f.protectedFile; }
    public static final void showErrorOf(ConfirmProtectFileFragment f, String msg) { f.showError(msg); }
    public static final void setSubmitEnabledOf(ConfirmProtectFileFragment f, boolean enabled) { f.setSubmitEnabled(enabled); }
    public static final void onNavigateUp(ConfirmProtectFileFragment f, View it) {
        // The toolbar's navigation icon behaves like the system back action.
        f.requireActivity().onBackPressed();
    }

    public final void setParentSelected(android.view.View v, boolean isHover) {
        if (v == null) return;

        ViewParent parent = v.getParent();
        // Only a ViewGroup parent is marked; any other parent, or none, is left alone.
        android.view.ViewGroup parentView = (parent instanceof android.view.ViewGroup) ? (android.view.ViewGroup) parent : null;
        if (parentView != null) parentView.setSelected(isHover);
    }

    @Override
    public File getOutputFile() {
        // Null until initData or confirmOverwrite has run.
        return protectedFile;
    }

    @Override
    public DocumentFormat getDocumentType() {
        return this.getFileType2();
    }

    @Override
    public AdId getAdConfig() {
        return AdUnitIds.INSTANCE.getBannerEleventh();
    }

    @Override
    public AdSize getBannerSize() {
        return AdSize.BANNER_MEDIUM_SMALL;
    }

    @Override
    public String getScreenName() {
        return "ConfirmProtectFileFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protect_file, container, false);
    }

    /**
     * Each view getter looks its view up through getView(), which is null while no view exists, so
     * every caller null-checks the result.
     */
    public final android.widget.ImageView getToggleRePasswordButton() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.btn_toggle_re_password) : null;
    }

    public final android.widget.ImageView getTogglePasswordButton() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.btn_toggle_password) : null;
    }

    public final CheckBox getOverwriteCheckBox() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.chk_overwrite) : null;
    }

    public final android.widget.EditText getPasswordField() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.edt_password) : null;
    }

    public final android.widget.EditText getRePasswordField() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.edt_re_password) : null;
    }

    public final File getSourceFile() {
        return (File) this.sourceFile.getValue();
    }

    public final DocumentFormat getFileType2() {
        return (DocumentFormat) this.fileType.getValue();
    }

    public final android.widget.TextView getErrorView() {
        View v = this.getView();
        return v != null ? v.findViewById(R.id.tvError) : null;
    }

    public static final class Factory {
        public Factory() {}

        /**
         * The marker argument is ignored; this constructor exists so FACTORY can be built with
         * null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ConfirmProtectFileFragment newInstance(String filePath) {
            ConfirmProtectFileFragment fragment = new ConfirmProtectFileFragment();
            // Stored under "data", the key that the sourceFile lazy reads back.
            Bundle arguments = BundleKt.bundleOf(TuplesKt.to("data", filePath));
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
