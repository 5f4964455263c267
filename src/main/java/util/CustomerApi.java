/*
 * Builds a view intent for a local path or an address, picks the MIME type from the file
 * extension, and turns any failure to resolve the file or start a viewer into a short toast.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import com.dalveno.padma.R;

/** Opens a visit's file (a server address, or a local path shared through the app's FileProvider) in an app that shows its type. */
public class CustomerApi {

    public static void open(Context context, String file) {
        if (file == null || file.trim().isEmpty()) return;
        Uri uri;
        try {
            // A leading slash marks a local file, shared as a content URI through the
            // FileProvider, which throws IllegalArgumentException for files outside its configured
            // folders.
            uri = file.startsWith("/") ? FileProvider.getUriForFile(context, "com.dalveno.padma.provider", new File(file))
                    : Uri.parse(file.trim());
        } catch (IllegalArgumentException outsideSharedFolders) {
            Toast.makeText(context, R.string.file_open_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.file_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
