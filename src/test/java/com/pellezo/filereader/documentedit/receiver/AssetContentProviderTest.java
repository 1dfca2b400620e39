/*
 * Exercises the asset content provider through a content resolver. Its type lookup maps a path's
 * extension to a MIME type, and a URI built for a blank template streams the same bytes as the
 * asset itself.
 */
package com.pellezo.filereader.documentedit.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.animation.DefaultAppManager;
import app.files.FileUtils;
import document.DocumentFormat;

@RunWith(RobolectricTestRunner.class)
public class AssetContentProviderTest {

    @Test
    public void sampleUriReportsTheMimeTypeOfItsExtension() {
        // Here the provider is registered under a fixed authority; the second test registers it
        // under the package name plus ".asset".
        String authority = "com.pellezo.filereader.documenteditor.asset";
        Robolectric.setupContentProvider(AssetContentProvider.class, authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // "Sample.PDF" still reports PDF, so the extension match ignores case, and a folder in the
        // path makes no difference.
        assertEquals("application/pdf", resolver.getType(Uri.parse("content://" + authority + "/templates/Sample.PDF")));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                resolver.getType(Uri.parse("content://" + authority + "/sample.docx")));
        // An extension with no known type yields null rather than a generic type.
        assertNull(resolver.getType(Uri.parse("content://" + authority + "/sample.zip")));
    }

    @Test
    public void defaultReaderUriOfAPdfAndADocServesTheTemplatesBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AssetContentProvider.class, app.getPackageName() + ".asset");
        for (DocumentFormat format : new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.DOC}) {
            String template = FileUtils.getBlankTemplateName(format);
            Uri uri = DefaultAppManager.INSTANCE.buildAssetUri(app, template);
            // Both streams close through try-with-resources, and the template name is the
            // assertion message, so a failure names the format.
            try (InputStream served = app.getContentResolver().openInputStream(uri); InputStream asset = app.getAssets().open(template)) {
                assertArrayEquals(template, asset.readAllBytes(), served.readAllBytes());
            }
        }
    }
}
