/*
 * Lists the RAR archives from FileRepository, with the RAR icon type, color and title. setupView
 * hides the toolbars, colors the container and status bar, and then loads the list.
 */
package app.filebrowser;

import android.view.View;

import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;

import app.animation.ToolbarUtils;
import app.base.BaseFileFragment;
import app.files.SettingsStore;

public class RarFilesFragment extends BaseFileFragment {

    @Override
    public void loadFiles() {
        // Replaces items with a new list built from the repository's current rarFiles. Archives
        // added later appear only after loadFiles runs again.
        items = new ArrayList<>();
        items.addAll(FileRepository.getInstance().rarFiles);
        refreshList();
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        // 8 is the value of View.GONE. The home screen passes 0, the value of View.VISIBLE, when
        // it is shown again.
        ToolbarUtils.setToolbarsVisibility(requireActivity(), 8);
        mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_rar));
        SettingsStore.setStatusBarColor(requireActivity(), R.color.color_rar);
        // Loading comes last, after the base setup and the coloring.
        loadFiles();
    }

    @Override
    public int getTitleRes() {
        return R.string.rar_files;
    }

    @Override
    public FileIconType getIconType() {
        return FileIconType.RAR;
    }

    @Override
    public String getFragmentTag() {
        return "FileReaderRarFragment";
    }
}
