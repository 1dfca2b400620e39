/*
 * Writes one debug log line per call that passes through the OkHttp chain. The line holds the
 * method, the URL and the response code, and is written only after the call has returned.
 */
package app.api

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each API call with its response code.
 */
class ApiLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("CloudConvertApi", "${request.method} ${request.url} -> ${response.code}")
        return response
    }
}
