package app.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.padma.R;
import com.squareup.picasso.Picasso;

/** Shows one picture (an address, or a local file as "file:path" or a plain path) full width in a dialog. */
public class ImageViewer {

    public static void show(Context context, String image) {
        if (StringUtils.isBlank(image)) return;
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        String address = image.startsWith("/") ? "file:" + image : image;
        Picasso.get().load(StringUtils.encodePath(address)).into(view);
        new AlertDialog.Builder(context)
                .setTitle(R.string.image_viewer_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
