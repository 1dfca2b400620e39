package com.pellezo.filereader.documentedit.screens.tools.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.repository.SignStorage;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListSignActivityTest {

    @Test
    public void savedSignatureIsListedAndALongPressHandsItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApp.context = app; // as MainApp.onCreate sets it in the app
        String saved = SignStorage.INSTANCE.saveSign(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), true).blockingGet();

        ActivityController<ListSignActivity> controller = Robolectric.buildActivity(ListSignActivity.class).setup();
        ListSignActivity activity = controller.get();
        for (int i = 0; i < 20 && activity.signAdapter == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performLongClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(saved, shadowOf(activity).getResultIntent().getData().getPath());
    }
}
