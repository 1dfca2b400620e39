/*
 * Password step for unlocking a protected document. The path arrives in the "data" argument, and
 * the input File and its format are resolved lazily from it. initData sets an "Unlocked" output
 * file in the converts folder and checks in the background whether the input is protected; if it
 * is not, a dialog leads out of the screen. The confirm button stays disabled until the password
 * field holds non-blank text. onConfirm then checks the password in the background and, on a
 * match, shows an MREC whose UnlockCallback opens the un-protect screen. Both background jobs run
 * in the view lifecycle scope and are cancelled in onDestroyView.
 */
package app.convert.confirm;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.artifex.sonui.editor.p_2;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import ads.AdId;
import ads.render.AdStateStore;
import app.ads2.AdUnitIds;
import document.DocumentFormat;
import app.files.FileUtils;
import app.files.SettingsStore;
import app.pdf2.PdfFileUtility;
import app.ui.ConfirmDialog;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

/**
 * Password entry step for unlocking a protected file. Once the password is
 * accepted and the ad callback has run, it opens ProcessUnProtectFileFragment.
 */
public final class UnlockFileFragment extends FileActionFragment {

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the path under "data", the same key the inputFile lazy value reads back.
         */
        public final UnlockFileFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            UnlockFileFragment fragment = new UnlockFileFragment();
            Bundle args = BundleKt.bundleOf(TuplesKt.to("data", filePath));
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final Factory factory = new Factory(null);

    /**
     * Evaluated on first access and fixed for the fragment's life. A missing argument gives a File
     * with an empty path, not null.
     */
    public final Lazy inputFile = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String path = null;
            Bundle arguments = getArguments();
            if (arguments != null) {
                path = arguments.getString("data");
            }
            return new File(path == null ? "" : path);
        }
    });
    /**
     * The format follows the input's extension and falls back to PDF whenever fromExtension
     * returns null.
     */
    public final Lazy fileType = LazyKt.lazy(new Function0<DocumentFormat>() {
        @Override
        public final DocumentFormat invoke() {
            DocumentFormat format = DocumentFormat.Companion.fromExtension(FilesKt.getExtension(getInputFile()));
            return format != null ? format : DocumentFormat.PDF;
        }
    });

    public MaterialToolbar toolbar;
    /**
     * Set by initData and reassigned only by renameFile. It stays null if initData returned early.
     */
    public File outputFile;
    /**
     * Handles for the password check and the protection check, kept so onDestroyView can cancel
     * them.
     */
    public Job unlockJob;
    public Job passwordJob;

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public AdId getAdConfig() {
        return AdUnitIds.INSTANCE.getBannerTwelfth();
    }

    public final File getInputFile() {
        return (File) inputFile.getValue();
    }

    public final DocumentFormat getFileType() {
        return (DocumentFormat) fileType.getValue();
    }

    @Override
    public String getScreenName() {
        return "UnProtectFileFragment";
    }

    public final EditText getPasswordField() {
        View view = getView();
        return view != null ? view.findViewById(R.id.edt_password) : null;
    }

    public final ImageView getToggleButton() {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_toggle_password) : null;
    }

    public final TextView getErrorView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.tvError) : null;
    }

    @Override
    public void initData() {
        View view = getView();
        // Returns early when there is no view, because the work below uses the view lifecycle
        // scope.
        if (view == null || isDetached()) return;

        DocumentFormat type = getFileType();
        File convertsFolder = FileUtils.getConvertsDir(requireContext());
        Intrinsics.checkNotNullExpressionValue(convertsFolder, "getConvertFolder(requireContext())");
        // Each call reassigns outputFile from the input file and the "Unlocked" label, replacing
        // any earlier rename.
        outputFile = type.createOutputFile(convertsFolder, getInputFile(), "Unlocked");

        //set toolbar color;
        if (toolbar != null) {
            // The toolbar takes the format's color. The field is null until setupViews has found
            // the toolbar.
            int color = ContextCompat.getColor(requireContext(), getFileType().getColorRes());
            if (toolbar != null) {
                toolbar.setBackgroundColor(color);
            }
        }

        // Check if file is protected
        passwordJob = PdfFileUtility.INSTANCE.isProtectedAsync(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), getInputFile(), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean z) {
                if (getActivity() == null || requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                    return Unit.INSTANCE;
                }
                //This file is not protected, show dialog
                if (!z) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    // Locale.ROOT keeps upper-casing independent of the device locale, e.g. "pdf"
                    // becomes "PDF".
                    String upperCase = getFileType().getExtension().toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                    confirmDialog.setTitleText(getString(R.string.format_text_unlock_file, upperCase));
                    String fileName = FilesKt.getNameWithoutExtension(getInputFile());
                    confirmDialog.setMessage(getString(R.string.format_text_file_is_unlocked, fileName));
                    confirmDialog.setIconRes(R.drawable.ic_dialog_permission);
                    confirmDialog.setContinueText(R.string.suggest_ok);
                    // With no cancel button and cancelable set to false, continue is the only way
                    // to close the dialog. DialogListener then cancels the fragment or navigates
                    // back.
                    confirmDialog.setListener(new DialogListener(UnlockFileFragment.this));
                    confirmDialog.setCancelVisible(false);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                } else {
                    // A protected file keeps the user on this screen to enter the password.
                    p_2.k0(requireContext());
                }
                return Unit.INSTANCE;
            }
        });

    }

    @Override
    public void renameFile(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        // Does nothing before initData has created the output file.
        if (outputFile == null) return;
        outputFile = FileUtils.siblingFile(outputFile, newName);
    }

    @Override
    public void setupViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "view");

        // Confirm starts disabled. Only the text watcher below enables it.
        setConfirmEnabled(false);

        toolbar = (MaterialToolbar) rootView.findViewById(R.id.toolbar_fragments);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Intrinsics.checkNotNullParameter(UnlockFileFragment.this, "this$0");
                    requireActivity().onBackPressed();
                }
            });
        }
        TextView passwordView = (TextView) getPasswordField();
        if (passwordView != null) {
            TextWatcher textWatcher = new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    // Every edit clears the previous error and re-evaluates the button. For
                    // example, "  " keeps it disabled, while "a" enables it.
                    showError("");
                    EditText it = getPasswordField();
                    Editable text = it != null ? it.getText() : null;
                    setConfirmEnabled(!(text == null || StringsKt.isBlank(text)));
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            };
            passwordView.addTextChangedListener(textWatcher);
        }

        EditText passwordField = getPasswordField();
        if (passwordField != null) {
            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override // android.widget.TextView.OnEditorActionListener
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    return UnlockFileFragment.onEditorAction(UnlockFileFragment.this, textView, i, keyEvent);
                }
            });
        }

        EditText passwordField2 = getPasswordField();
        if (passwordField2 != null) {
            passwordField2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override // android.view.View.OnFocusChangeListener
                public final void onFocusChange(View view, boolean z) {
                  onPasswordFocusChange(UnlockFileFragment.this, view, z);
                }
            });
        }

        ImageView toggleButton = getToggleButton();
        if (toggleButton != null) {
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    onToggleClick(UnlockFileFragment.this, view);
                }
            });
        }
    }

    public static final boolean onEditorAction(UnlockFileFragment fragment, TextView textView, int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Action id 6 is EditorInfo.IME_ACTION_DONE. Returning false lets the default IME handling
        // still run after confirming.
        if (i == 6) {
            fragment.performConfirm();
        }
        return false;
    }

    public static final void onPasswordFocusChange(UnlockFileFragment fragment, View view, boolean z) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Mirrors the field's focus onto its parent's selected state.
        fragment.setParentSelected(fragment.getPasswordField(), z);
    }

    public static final void onToggleClick(UnlockFileFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.togglePasswordVisibility(fragment.getToggleButton(), fragment.getPasswordField());
    }

    public final void togglePasswordVisibility(ImageView toggle, EditText input) {
        if (toggle == null || input == null) return;

        boolean nextVisible = false;
        // The text is masked again only when the toggle is activated and the current method is not
        // already named PasswordTransformationMethod; every other case shows the text on one line.
        // Trace: first tap on an inactive toggle shows the text and activates the toggle, and the
        // second tap finds single-line mode, masks the text and deactivates it.
        if (toggle.isActivated() && !Intrinsics.areEqual(input.getTransformationMethod().getClass().getSimpleName(), "PasswordTransformationMethod")) {
            input.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            input.setTransformationMethod(new SingleLineTransformationMethod());
            nextVisible = true;
        }
        // Keeps the cursor at the end of the text after the transformation swap.
        input.setSelection(input.getText().length());
        toggle.setActivated(nextVisible);
        toggle.setImageResource(nextVisible ? R.drawable.ic_password_hide : R.drawable.ic_password_view);
    }

    @Override
    public void onConfirm() {
        Editable text;
        EditText passwordField = getPasswordField();
        String value = null;
        if (passwordField != null && (text = passwordField.getText()) != null) {
            value = text.toString();
        }
        // A missing field or text counts as empty, so it fails the blank check below.
        if (value == null) value = "";


        // Whitespace-only input is rejected locally without starting a check.
        if (StringsKt.isBlank(value)) {
            showError(getString(R.string.text_error_password_empty));
            return;
        }
        // value is reassigned above, so it is not effectively final. This copy lets the anonymous
        // callback capture it.
        String password = value;
        // The callback receives true when the password matches. The job is stored so onDestroyView
        // can cancel it.
        unlockJob = PdfFileUtility.INSTANCE.checkPassword(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), getInputFile(), value, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean z) {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return Unit.INSTANCE;
                }
                // A wrong password only shows an error and leaves the field as typed for another
                // try.
                if (!z) {
                    showError(getString(R.string.sodk_enter_password_error));
                    return Unit.INSTANCE;
                }
                // On a match, the screen change waits for UnlockCallback, which runs after the
                // MREC from getAdStateStore closes.
                AdStateStore adManager = getAdStateStore();
                FragmentActivity activity3 = getActivity();
                if (activity3 == null) {
                    return Unit.INSTANCE;
                }
                adManager.showMrec(activity3, true, new UnlockCallback(UnlockFileFragment.this, password));
                return Unit.INSTANCE;
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Either job is still null if its check never started. Any exception from cancelling is
        // swallowed, so keyboard hiding and super.onDestroyView still run.
        try {
            Job job = passwordJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            Job job2 = unlockJob;
            if (job2 != null) {
                job2.cancel((CancellationException) null);
            }
        } catch (Exception e) {
        }
        SettingsStore.hideKeyboard(getActivity());
        super
                /*BaseFragment*/.onDestroyView();
    }

    @Override
    public void onResume() {
        super
                /*BaseFragment*/.onResume();
        applyIntOption(getFileType().getColorRes(), false);
    }

    public final void showError(String message) {
        TextView errorView = getErrorView();
        if (errorView != null) errorView.setText(message);
    }

    public final void setConfirmEnabled(boolean enabled) {
        Button confirmBtn = getNextButton();
        if (confirmBtn != null) {
            // Half opacity marks the disabled state. Nothing happens if getNextButton returns
            // null.
            confirmBtn.setAlpha(enabled ? 1f : 0.5f);
            confirmBtn.setEnabled(enabled);
        }
    }

    public final void setParentSelected(View child, boolean selected) {
        if (child == null) return;
        ViewGroup host = null;
        ViewParent parent = child.getParent();
        // Only a ViewGroup parent is marked. Any other parent, or none, is ignored.
        if (parent instanceof ViewGroup) {
            host = (ViewGroup) parent;
        }
        if (host != null) {
            host.setSelected(selected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_unlock_file, viewGroup, false);
    }
}
