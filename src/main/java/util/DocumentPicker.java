/*
 * pickDocument keeps the listener and opens the system chooser for any openable type. The host
 * activity must then pass the returned Intent to handleDocumentResult, which does nothing unless
 * pickDocument ran first and set a listener. handleDocumentResult resolves a display name, streams
 * the content into a time-stamped copy under the documents folder, and reports a FileFieldValue
 * holding the copy's absolute path and that name. If the copy fails, it reports null instead.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import productGroup.FileFieldValue;

/**
 * Picks a document through the system picker (request code 951) and copies it into the app's
 * files (shared through the app's FileProvider), so the upload reads a plain file; the listener
 * gets its path and name.
 */
public class DocumentPicker {
    public static final int REQUEST_DOCUMENT_PICK = 951;
    private final Activity activity;
    private FilePickerListener listener;

    public DocumentPicker(Activity activity) {
        this.activity = activity;
    }

    public void pickDocument(FilePickerListener listener) {
        // Held in a field because the result comes back later in a separate call. A second pick
        // before that result replaces the first listener.
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_DOCUMENT_PICK);
    }

    public void handleDocumentResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        // A cancelled pick arrives with null data and returns here without calling the listener at
        // all.
        if (uri == null || listener == null) return;
        String name = displayName(uri);
        File folder = new File(activity.getFilesDir(), "documents");
        // The return value is ignored, so a folder that already exists is simply reused.
        folder.mkdirs();
        // The millis prefix keeps two picks of the same name apart, for example two "report.pdf"
        // picks become "<millis>_report.pdf" with different prefixes.
        File copy = new File(folder, System.currentTimeMillis() + "_" + name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1. The null check keeps a missing
            // stream from throwing inside the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // Any failure to open or copy reaches the listener as null, so listeners must accept a
            // null file.
            listener.onFilePicked(null);
            return;
        }
        FileFieldValue file = new FileFieldValue();
        file.setPath(copy.getAbsolutePath());
        file.setFileName(name);
        listener.onFilePicked(file);
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Uses the first row's DISPLAY_NAME. A null cursor, an empty result or a null value
            // falls through to the URI below.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception ignored) {
            // the last path segment below
        }
        String last = uri.getLastPathSegment();
        // Keeps the text after the last '/', so a segment "Download/a.pdf" gives "a.pdf". With no
        // '/', lastIndexOf gives -1 and the whole segment is kept. A null segment gives
        // "document".
        return last == null ? "document" : last.substring(last.lastIndexOf('/') + 1);
    }
}
