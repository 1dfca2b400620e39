/*
 * Gson type token that parses remote banner JSON into BannerRemoteConfig.
 */
package ads.render;

import com.google.gson.reflect.TypeToken;

import remote.BannerRemoteConfig;

public final class FloorTypeToken extends TypeToken<BannerRemoteConfig> {
}
