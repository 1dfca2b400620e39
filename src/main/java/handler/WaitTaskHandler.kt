/*
 * Fetches the task again by its id and returns normally unless that fetch yields null or an ERROR
 * status, both of which throw; a null task or id throws first.
 */
package handler

import app.pdf.TaskStatus
import model.Task
import app.api.CloudConvertApi

class WaitTaskHandler(
    private val cloudConvertApi: CloudConvertApi, private val task: Task?
) : TaskHandler() {
    override suspend fun execute(progressChanged: (Float) -> Unit) {
        val id = task?.id ?: throw NullPointerException("error wait task: $task")
        cloudConvertApi.fetchTask(id)?.let {
            if (it.data?.status != TaskStatus.ERROR) return
        }

        throw IllegalArgumentException("Error support convert type")
    }
}
