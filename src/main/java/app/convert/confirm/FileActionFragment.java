package app.convert.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import ads.AdId;
import ads.AdSize;
import app.ads2.AdUnitIds;
import app.files.FileUtils;
import app.ui.ConfirmDialog;
import app.ui.RenameDialog;
import devtools.BaseToolFragment;
import document.DocumentFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the confirm screens of the tools: the screen's next button asks before an existing
 * output file is replaced, then runs onConfirm(); the output file can be renamed first.
 */
public abstract class FileActionFragment extends BaseToolFragment {

    /**
     * May be null while the output file is not yet known; the next button does nothing then.
     */
    public abstract File getOutputFile();

    public abstract void onConfirm();

    public void renameFile(String newName) {
    }

    public void loadBanner() {
    }

    public AdId getAdConfig() {
        return AdUnitIds.INSTANCE.getBannerAd();
    }

    public AdSize getBannerSize() {
        return AdSize.BANNER_MEDIUM;
    }

    public int getBackgroundResId() {
        return R.drawable.admob_cta_pdf_background;
    }

    public DocumentFormat getDocumentType() {
        return DocumentFormat.PDF;
    }

    public Button getNextButton() {
        View view = getView();
        // null before the view exists or when the layout has no btn_next.
        return view != null ? (Button) view.findViewById(R.id.btn_next) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button next = getNextButton();
        if (next != null) {
            next.setOnClickListener(v -> performConfirm());
        }
        // Called after the button is wired; subclasses fill in the empty hook.
        loadBanner();
    }

    /**
     * What the next button does: nothing before the output file is known.
     */
    public final void performConfirm() {
        File output = getOutputFile();
        if (output != null) {
            // onConfirm runs only after an existing file is cleared for replacing.
            confirmOverwrite(output, () -> {
                onConfirm();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * A new file goes on at once; an existing one only once the user agrees to replace it.
     */
    public void confirmOverwrite(File file, Function0<Unit> onValid) {
        // A file that does not exist yet needs no question.
        if (!file.exists()) {
            onValid.invoke();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(getString(R.string.text_replace_file, file.getName()));
        dialog.setContinueText(R.string.yes);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                onValid.invoke();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void showRenameDialog(File file) {
        // isNameAvailable rejects a name already used by a file in the same folder.
        new RenameDialog(requireContext(), file.getName()).setListener(new RenameDialog.Listener() {
            @Override
            public void onRenamed(String name) {
                renameFile(name);
            }

            @Override
            public boolean isNameAvailable(String name) {
                return !FileUtils.siblingFile(file, name).exists();
            }
        }).show();
    }
}
