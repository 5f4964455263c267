/*
 * Opens the phone's dialer with a number filled in when it passes validation, otherwise shows an
 * invalid-number message; a null context does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalveno.padma.R;

import app.util.StringUtils;
import app.util.TextFormatter;

public class DialerUtils {
    public static void dialNumber(final Context context, final String mobileNumber) {
        if(context==null){
            return;
        }

        if (StringUtils.isValidPhoneNumber(mobileNumber)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobileNumber));
            context.startActivity(intent);
        } else {
            TextFormatter.showMessage(context, R.string.invalid_number_dial);
        }
    }
}
