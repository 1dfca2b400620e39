/*
 * Gson type token that parses remote interstitial JSON into InterstitialRemoteConfig.
 */
package ads.render;

import com.google.gson.reflect.TypeToken;

import remote.InterstitialRemoteConfig;

public final class FloorConfigToken extends TypeToken<InterstitialRemoteConfig> {
}
