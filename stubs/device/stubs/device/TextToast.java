/*
 * Host setting, part of the device stand-in: Robolectric's toast has no view, while on a phone a
 * text toast of an app that targets an SDK below Android 11 (R) has one, and the app styles it.
 * This gives Robolectric's text toast a TextView showing its text. It is named in
 * src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class TextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
