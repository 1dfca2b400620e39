/*
 * Receives the action a user picked for a file, one method per action; rename also receives the
 * new name as a string.
 */
package file.actions;

import java.io.File;

public interface FileActionListener {

    void onFileOpen(File file);

    void onFileCopy(File file);

    void onFileMove(File file);

    void onFileShare(File file);

    void onFileInfo(File file);

    void onFileDelete(File file);

    void onFileFavorite(File file);

    void onFileRename(File file, String name);

    void onFilePrint(File file);

    void onCreateShortcut(File file);
}
