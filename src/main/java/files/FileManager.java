package files;

import android.content.Context;

import com.pellezo.filereader.documentedit.repository.FileRepository;

/**
 * Starts the document store at process start: FileRepository then rescans storage each time the
 * app comes to the foreground.
 */
public final class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Calling getInstance is enough, because creating the repository is what starts the store.
        FileRepository.getInstance();
    }
}
