/*
 * Host setting, part of the device stand-in: Robolectric's own shadow of TabHost puts the tab
 * indicators into the TabHost itself rather than into its TabWidget, so a bottom tab bar lies over
 * the screen. These shadows implement nothing, so the real TabHost and TabSpec run, as on a phone.
 * They are named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
