/*
 * Lists the word-processing files from FileRepository's docFiles, with the DOC icon type, color
 * and title. setupView colors the container and status bar, then loads the list.
 */
package app.filebrowser;

import android.view.View;

import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;

import app.base.BaseFileFragment;
import app.files.SettingsStore;

public class WordFilesFragment extends BaseFileFragment {

    @Override
    public void loadFiles() {
        items = new ArrayList<>();
        // A new list built from the repository's current docFiles. Later repository changes appear
        // only after the next loadFiles.
        items.addAll(FileRepository.getInstance().docFiles);
        refreshList();
    }

    @Override
    public void setupView(View view) {
        // Unlike most of the typed list screens, this one leaves the toolbars as they were.
        super.setupView(view);
        mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_word_files));
        SettingsStore.setStatusBarColor(requireActivity(), R.color.color_word_files);
        loadFiles();
    }

    @Override
    public int getTitleRes() {
        return R.string.word_files;
    }

    @Override
    public FileIconType getIconType() {
        return FileIconType.DOC;
    }

    @Override
    public String getFragmentTag() {
        return "FileReaderDocFragment";
    }
}
