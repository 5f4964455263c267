package textbinding;

import android.widget.TextView;

/** Text setter the bindings call: sets the text only when it differs, as data binding's TextViewBindingAdapter does. */
public class BindingTextHelper {

    public static void setText(TextView view, String text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() != 0 : !text.contentEquals(old)) {
            view.setText(text);
        }
    }
}
