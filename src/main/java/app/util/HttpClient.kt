package app.util

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The HTTP client of the remote tools; uploads and downloads of whole documents get long timeouts.
 * debug is kept for the callers; the client is the same either way.
 */
fun createHttpClient(debug: Boolean, interceptor: Interceptor): OkHttpClient {
    // Each timeout applies per step: 60 s to connect and 120 s between reads or writes, not a
    // limit on the whole call.
    return OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        .build()
}
