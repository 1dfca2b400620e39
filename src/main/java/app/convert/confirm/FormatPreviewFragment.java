/*
 * Confirm screen for converting a file to the format given in its arguments. Factory stores the
 * source path and the target format. initData builds the output file in the converts folder from
 * the source, and the two cards show the source and the output. Renaming swaps outputFile for a
 * sibling with the new name. Confirming shows the MREC ad, then replaces this screen with the
 * conversion progress fragment for the source and output paths.
 */
package app.convert.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documentedit.view.widget.CardFileView;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import app.files.FileUtils;
import app.process.ProcessConvertFileFragment;
import document.DocumentFormat;
import kotlin.Unit;

/**
 * The last step before a conversion: the source file and the file it becomes (in the converts
 * folder, renamable), then after the ad the conversion job.
 */
public final class FormatPreviewFragment extends FileActionFragment {
    public static final Factory FACTORY = new Factory();
    private File outputFile;

    public static final class Factory {
        public FormatPreviewFragment create(String filePath, DocumentFormat format) {
            FormatPreviewFragment fragment = new FormatPreviewFragment();
            Bundle args = new Bundle();
            args.putString("filePath", filePath);
            args.putSerializable("format", format);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private File getSourceFile() {
        String path = requireArguments().getString("filePath");
        return new File(path == null ? "" : path);
    }

    @Override
    public DocumentFormat getDocumentType() {
        return (DocumentFormat) requireArguments().getSerializable("format");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_convert_file, container, false);
    }

    @Override
    public void setupViews(View view) {
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), getDocumentType().getColorRes()));
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        CardFileView toCard = view.findViewById(R.id.cardToFile);
        toCard.setRenameClickListener(() -> {
            // Until initData has set the output file, a rename click does nothing.
            if (outputFile != null) showRenameDialog(outputFile);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        outputFile = getDocumentType().createOutputFile(FileUtils.getConvertsDir(requireContext()), getSourceFile(), "Convert");
        View view = requireView();
        ((CardFileView) view.findViewById(R.id.cardFile)).setData(getSourceFile());
        ((CardFileView) view.findViewById(R.id.cardToFile)).setData(outputFile);
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public void renameFile(String newName) {
        if (outputFile == null) return;
        // The new name stays in the same folder. The dialog has already refused a name whose
        // sibling file exists, through isNameAvailable.
        outputFile = FileUtils.siblingFile(outputFile, newName);
        View view = getView();
        // The card is redrawn only while the view exists. Without a view, the new file is still
        // kept for confirming.
        if (view != null) ((CardFileView) view.findViewById(R.id.cardToFile)).setData(outputFile);
    }

    @Override
    public void onConfirm() {
        // Captured now, so a rename made while the ad is showing does not change the file passed
        // on.
        File toFile = outputFile;
        FragmentActivity activity = getActivity();
        // Nothing happens before the output file exists or once the fragment has left its
        // activity.
        if (toFile == null || activity == null) return;
        getAdStateStore().showMrec(activity, true, () -> {
            // The ad's callback may come after the user has left. Replacing fragments in a missing
            // or finishing activity is skipped.
            if (getActivity() == null || getActivity().isFinishing()) return;
            replaceFragment(() -> ProcessConvertFileFragment.Factory.newInstance(getSourceFile().getAbsolutePath(), toFile.getAbsolutePath(), getDocumentType()));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(getDocumentType().getColorRes(), false);
    }
}
