package app.api

import app.net.ResponseWrapper
import job.CompressOptions
import model.JobData
import model.Task
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The CloudConvert v2 jobs API that the remote tools call.
 */
interface CloudConvertApi {
    /**
     * The answer lists the job's tasks; the tools look up their upload, wait and download tasks
     * among them by name.
     */
    @POST("jobs")
    suspend fun createJob(@Body options: CompressOptions): ResponseWrapper<JobData>

    /** Answers once the job has finished or failed. */
    @GET("jobs/{id}/wait")
    suspend fun waitJob(@Path("id") id: String): ResponseWrapper<JobData>?

    @DELETE("jobs/{id}")
    suspend fun deleteJob(@Path("id") id: String)

    /** Answers once the task has finished or failed. */
    @GET("tasks/{id}/wait")
    suspend fun fetchTask(@Path("id") id: String): ResponseWrapper<Task>?
}
