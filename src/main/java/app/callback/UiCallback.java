package app.callback;

import app.pdf.JobState;

/**
 * Receives the progress and the state changes of a job run by a tool of DevelopmentToolsService.
 */
public interface UiCallback {
    void onProgress(float progress);

    /**
     * Called as a tool moves a job through its states.
     */
    void onStatusChanged(JobState status, Exception exception);
}
