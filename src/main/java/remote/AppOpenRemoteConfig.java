package remote;

import java.util.List;

/**
 * Remote override of the unit ids of app-open slots (JSON).
 */
public final class AppOpenRemoteConfig {
    /**
     * Gson fills this from JSON; it stays null when the key is absent.
     */
    private List<String> ids;

    public final List<String> getIds() {
        return ids;
    }
}
