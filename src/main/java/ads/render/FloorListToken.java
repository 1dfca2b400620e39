/*
 * Gson type token that parses remote app-open JSON into AppOpenRemoteConfig.
 */
package ads.render;

import com.google.gson.reflect.TypeToken;

import remote.AppOpenRemoteConfig;

public final class FloorListToken extends TypeToken<AppOpenRemoteConfig> {
}
