package com.pellezo.filereader.documentedit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetContentProviderTest {

    @Test
    public void sampleUriReportsTheMimeTypeOfItsExtension() {
        String authority = "com.pellezo.filereader.documenteditor.asset";
        Robolectric.setupContentProvider(AssetContentProvider.class, authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("application/pdf", resolver.getType(Uri.parse("content://" + authority + "/templates/Sample.PDF")));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                resolver.getType(Uri.parse("content://" + authority + "/sample.docx")));
        assertNull(resolver.getType(Uri.parse("content://" + authority + "/sample.zip")));
    }
}
