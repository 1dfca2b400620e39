package app.api

import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * The CloudConvert v2 jobs API that the remote tools call.
 */
interface CloudConvertApi {
    @DELETE("jobs/{id}")
    suspend fun deleteJob(@Path("id") id: String)
}
