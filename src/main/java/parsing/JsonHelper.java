package parsing;

import com.google.gson.Gson;

/**
 * The one Gson instance used to read the remote ad configs.
 */
public final class JsonHelper {
    public static final JsonHelper INSTANCE = new JsonHelper();

    /**
     * Gson is thread-safe, so this one instance serves every reader.
     */
    private final Gson gson = new Gson();

    public static Gson getGson(JsonHelper helper) {
        return helper.gson;
    }
}
