package model

import app.pdf.TaskStatus
import com.google.gson.annotations.SerializedName

/**
 * A job as the API returns it: its id, its status and its tasks.
 */
class JobData(val id: String?, val status: TaskStatus?, val tasks: List<Task>?) {
    /**
     * Returns the first task with that name, or null when tasks is null or no task matches.
     */
    fun findTask(name: String): Task? = tasks?.firstOrNull { it.name == name }
}

/**
 * One task of a job. An upload task's result holds the form to post the file to; an export
 * task's result holds the files to download.
 */
class Task(val id: String?, val name: String?, val status: TaskStatus?, @SerializedName("result") val body: TaskResult?)

/**
 * The JSON keys "files" and "result" are mapped explicitly, so renaming items or body does not
 * break parsing.
 */
class TaskResult(@SerializedName("files") val items: List<TaskFile>?, val form: UploadForm?)

class TaskFile(val filename: String?, val url: String?)

class UploadForm(val url: String?, val parameters: Map<String, String>?)
