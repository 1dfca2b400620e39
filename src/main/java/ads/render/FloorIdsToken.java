/*
 * Gson type token that parses remote native JSON into NativeRemoteConfig.
 */
package ads.render;

import com.google.gson.reflect.TypeToken;

import remote.NativeRemoteConfig;

public final class FloorIdsToken extends TypeToken<NativeRemoteConfig> {
}
