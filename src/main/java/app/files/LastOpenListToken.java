package app.files;

import java.util.List;

/**
 * Its b() supplies the Type FileStore passes to Gson for last-opened paths.
 */
public final class LastOpenListToken extends ph.b_2<List<? extends String>> {
}
