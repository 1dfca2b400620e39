/*
 * Enqueues LastRecentNotifyWorker work for every broadcast it receives, whatever its action, as
 * long as a context is given.
 */
package com.pellezo.filereader.documentedit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.filereader.documentedit.task.LastRecentNotifyWorker;

public final class UnlockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        LastRecentNotifyWorker.Companion.enqueueWork(context);
    }
}
