package com.pellezo.filereader.documentedit.screens.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import app.ads3.FreshAdProcess;
import app.process.OptimizeFileFragment;
import devtools.ToolType;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentToolsActivityTest {

    private static DevelopmentToolsActivity open(ToolType tool) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        File pdf = new File(app.getFilesDir(), "in.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        DevelopmentToolsActivity.launchWithFile(caller, tool, pdf);
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(DevelopmentToolsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void confirmNextShowsTheHostsInterstitialBeforeTheProcessScreen() throws Exception {
        FreshAdProcess.reset();
        DevelopmentToolsActivity activity = open(ToolType.OPTIMIZE);
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(ShadowLog.getLogsForTag("AdState").stream().anyMatch(l -> l.msg.startsWith("interstitial impression")));
        assertTrue(shown(activity) instanceof OptimizeFileFragment);
    }
}
