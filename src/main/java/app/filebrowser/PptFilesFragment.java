/*
 * Lists the presentation files from FileRepository, with the PPT icon type and title. Its color
 * resource is color_pwd. setupView hides the toolbars, applies that color and then loads the list.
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

public class PptFilesFragment extends BaseFileFragment {

    @Override
    public void loadFiles() {
        // Replaces items with a new list built from the repository's current pptFiles. Later
        // changes show only after the next loadFiles.
        items = new ArrayList<>();
        items.addAll(FileRepository.getInstance().pptFiles);
        refreshList();
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        // 8 is the value of View.GONE. The home screen passes 0, the value of View.VISIBLE, when
        // it is shown again.
        ToolbarUtils.setToolbarsVisibility(requireActivity(), 8);
        mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_pwd));
        SettingsStore.setStatusBarColor(requireActivity(), R.color.color_pwd);
        // Loading comes last, after the base setup and the coloring.
        loadFiles();
    }

    @Override
    public int getTitleRes() {
        return R.string.ppt_files;
    }

    @Override
    public FileIconType getIconType() {
        return FileIconType.PPT;
    }

    @Override
    public String getFragmentTag() {
        return "FileReaderPptFragment";
    }
}
