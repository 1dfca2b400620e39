package app.files;

import java.util.List;

/**
 * Its getType() supplies the Type FileStore passes to Gson for last-opened paths.
 */
public final class LastOpenListToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
}
