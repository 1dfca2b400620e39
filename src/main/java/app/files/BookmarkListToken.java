package app.files;

import java.util.List;

/**
 * Its getType() supplies the Type FileStore passes to Gson for bookmark paths.
 */
public final class BookmarkListToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
}
