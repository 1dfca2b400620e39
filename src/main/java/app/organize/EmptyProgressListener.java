/*
 * A UiCallback that ignores every progress and status update; LoadFileAction passes one when it
 * registers a load job.
 */
package app.organize;

import app.callback.UiCallback;

import kotlin.jvm.internal.Intrinsics;

import app.pdf.JobState;

public final class EmptyProgressListener implements UiCallback {
    @Override
    public void onProgress(float progress) {
        // No-op
    }

    @Override
    public void onStatusChanged(JobState status, Exception exception) {
        Intrinsics.checkNotNullParameter(status, "status");
    }
}
