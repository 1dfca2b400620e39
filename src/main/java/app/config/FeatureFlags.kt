package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/**
 * The app's remote switches and values, read from Firebase Remote Config. A key the config holds
 * no value for gives the caller's default (false for a switch).
 */
object FeatureFlags {
    /**
     * One callback at a time; setting another replaces it, and null removes it.
     */
    private var callback: (() -> Unit)? = null

    /** Fetches and activates the remote values, then tells the callback, if one is set. */
    @JvmStatic
    fun fetch() {
        // The callback runs whether the fetch succeeded or failed; fetched values are only read
        // after activation.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { callback?.invoke() }
    }

    @JvmStatic
    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /** The document viewer's extra native ad; none when the remote value is absent. */
    @JvmStatic
    fun getExtraAdConfig(): adconfig.ExtraAdConfig =
        getValue("extra_ad_doc_viewer_config", adconfig.ExtraAdConfig(), adconfig.ExtraAdConfig::class.java)

    @JvmStatic
    fun isEnabled(key: String): Boolean = getValue(key, false, Boolean::class.java)

    /**
     * The value of [key] as [cls]: a boolean, number or string, or else an object parsed from the
     * value's JSON. [def] when the key has no value or the value does not read as [cls]. [cls] may
     * be a primitive class (Kotlin's `Int::class.java`).
     */
    @JvmStatic
    fun <T> getValue(key: String, def: T, cls: Class<T>): T {
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        // A static source means the key has neither a remote nor an in-app default value, so the
        // caller's default wins.
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return def
        return try {
            @Suppress("UNCHECKED_CAST")
            when (cls) {
                // Both boxed and primitive classes match, so Kotlin's Boolean::class.java (the
                // primitive) works.
                java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> value.asBoolean()
                // Read as a long and cut to Int, so a value past the Int range wraps: 4294967297
                // becomes 1.
                java.lang.Integer::class.java, java.lang.Integer.TYPE -> value.asLong().toInt()
                java.lang.Long::class.java, java.lang.Long.TYPE -> value.asLong()
                java.lang.Double::class.java, java.lang.Double.TYPE -> value.asDouble()
                String::class.java -> value.asString()
                else -> Gson().fromJson(value.asString(), cls) ?: def
            } as T
        } catch (e: Exception) {
            // Text that does not read as the wanted type, such as a non-boolean word for asBoolean
            // or bad JSON, gives def.
            def
        }
    }
}
