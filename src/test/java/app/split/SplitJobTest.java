package app.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.convert.confirm.SplitFileFragment;
import app.files.FragmentNavigator;
import devtools.DevelopmentToolsConfig;
import devtools.ToolType;
import fragment.convertsuccess.ConvertSuccessFragment;
import ji.developmenttools.DevelopmentToolsService;

/** Job 27: pages picked on the split screen end up, in order, in the file the success screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SplitJobTest {
    private DevelopmentToolsActivity activity;

    private Fragment waitFor(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment active = FragmentNavigator.INSTANCE.getActiveFragment(activity);
            if (screen.isInstance(active) && active.getView() != null) return active;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }

    @Test
    public void chosenPagesAreSplitIntoANewPdf() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File from = new File(app.getCacheDir(), "three.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.addPage(new PDPage(PDRectangle.A5));
            doc.addPage(new PDPage(PDRectangle.A6));
            doc.save(from);
        }
        DevelopmentToolsService service = Robolectric.setupService(DevelopmentToolsService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DevelopmentToolsService.class),
                new ComponentName(app, DevelopmentToolsService.class), service.onBind(null));
        activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, new Intent(app, DevelopmentToolsActivity.class)
                .putExtra("config", DevelopmentToolsConfig.create(ToolType.SPLIT, from.getAbsolutePath()))).setup().get();

        ConfirmSplitFragment pick = (ConfirmSplitFragment) waitFor(ConfirmSplitFragment.class);
        for (int i = 0; i < 100 && pick.adapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, pick.adapter.getItemCount());
        pick.adapter.selectPage(2);
        pick.adapter.selectPage(0);
        pick.getButtonNext().performClick();

        SplitFileFragment confirm = (SplitFileFragment) waitFor(SplitFileFragment.class);
        File out = confirm.getOutputFile();
        confirm.getNextButton().performClick();

        waitFor(ConvertSuccessFragment.class);
        try (PDDocument split = PDDocument.load(out)) {
            assertEquals(2, split.getNumberOfPages());
            assertTrue(split.getPage(0).getMediaBox().getWidth() < split.getPage(1).getMediaBox().getWidth());
        }
    }
}
