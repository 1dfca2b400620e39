/*
 * Shows every file that FileRepository holds, on the all-documents color, with a title and no icon
 * type of its own. setupView colors the container and status bar, then fills the list.
 */
package app.filebrowser;

import android.view.View;

import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;

import app.base.BaseFileFragment;
import app.files.SettingsStore;

public class AllDocumentsFragment extends BaseFileFragment {

    @Override
    public void loadFiles() {
        // A new list is filled on each call, so the screen shows the repository as it is at that
        // moment. Later changes appear only after loadFiles runs again.
        items = new ArrayList<>();
        items.addAll(FileRepository.getInstance().allFiles);
        refreshList();
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_all_document));
        SettingsStore.setStatusBarColor(requireActivity(), R.color.color_all_document);
        // This screen leaves the toolbars as they were, while the typed list screens hide them.
        loadFiles();
    }

    @Override
    public int getTitleRes() {
        return R.string.all_documents;
    }

    @Override
    public String getFragmentTag() {
        return "FileReaderAllFragment";
    }
}
