/*
 * Checks that a document chosen through the system picker reaches the caller as a local copy. A
 * bare activity launches the picker, the test answers with a content URI whose bytes the content
 * resolver serves, and the callback's value must carry the URI's file name and a readable file
 * holding those bytes.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import productGroup.FileFieldValue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A document attached to a visit field through the system picker. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPickerTest {
    @Test
    public void thePickedDocumentIsCopiedForUpload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FileFieldValue> picked = new ArrayList<>();
        DocumentPicker picker = new DocumentPicker(activity);
        // Each value the picker hands back is appended to picked, so the assertions below read the
        // first one.
        picker.pickDocument(picked::add);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        Uri uri = Uri.parse("content://com.example.docs/quotation.pdf");
        // The stream is registered before the result is handed in, because the copy is read
        // through this resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("PDF".getBytes()));
        picker.handleDocumentResult(new Intent().setData(uri));
        assertEquals("quotation.pdf", picked.get(0).getFileName());
        assertEquals("PDF", new String(Files.readAllBytes(new File(picked.get(0).getPath()).toPath())));
    }
}
