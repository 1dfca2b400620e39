package app.organize;

import callbacks.UiCallback;

import in.Intrinsics;

import app.pdf.JobState;

/**
 * Progress and results of page loading are ignored; OnFilesLoaded delivers the pages.
 */
public final class EmptyProgressListener implements UiCallback {
    @Override
    public void onProgress(float progress) {
        // No-op
    }

    @Override
    public void onResult(JobState status, Exception exception) {
        // Only checks that status is not null.
        Intrinsics.g(status, "status");
    }
}
