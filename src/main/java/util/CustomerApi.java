package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dalveno.padma.R;

/** Opens a visit's file (a server address or a local path) in an app that shows its type. */
public class CustomerApi {

    public static void open(Context context, String file) {
        if (file == null || file.trim().isEmpty()) return;
        Uri uri = file.startsWith("/") ? Uri.parse("file://" + file) : Uri.parse(file.trim());
        String extension = MimeTypeMap.getFileExtensionFromUrl(file);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | android.os.FileUriExposedException e) {
            Toast.makeText(context, R.string.file_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
