package app.files;

import java.util.List;

/**
 * Its b() supplies the Type FileStore passes to Gson for bookmark paths.
 */
public final class BookmarkListToken extends ph.b_2<List<? extends String>> {
}
