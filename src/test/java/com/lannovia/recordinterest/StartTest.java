/*
 * Boots the app on a simulated device as a first start and checks the path to the main screen. The
 * guide must follow the splash, and three taps on its next button must reach MainActivity. The tab
 * bar there must hold five tabs with the expected titles, and the home tab must show a circle that
 * the backend returns.
 */
package com.lannovia.recordinterest;

import android.widget.TabWidget;
import android.widget.TextView;

import com.lannovia.recordinterest.ui.other.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first start goes from the splash through the guide to MainActivity's five tabs. */
@RunWith(DeviceRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsGuideThenFiveTabsFilledFromBackend() throws Exception {
        Device device = new Device();
        device.boot();
        // 800ms gives the splash time to hand over to the guide.
        device.pump(800);
        assertTrue(device.top() instanceof GuideActivity);
        for (int i = 0; i < 3; i++) {
            device.step("tap btn_guide_next");
            // Each tap is followed by 1100ms so the next screen settles before the following tap.
            device.pump(1100);
        }
        assertTrue(device.top() instanceof MainActivity);
        TabWidget tabs = device.top().findViewById(android.R.id.tabs);
        String[] titles = {"首页", "专家圈", "导师", "已购", "我的"};
        // Checking the count first makes a missing or extra tab fail with a clear count.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // The expected title is the failure message, so the failing tab is named.
            assertNotNull(titles[i], findText(tabs.getChildTabViewAt(i), titles[i]));
        }
        // the home tab shows the backend's recommended circles
        assertNotNull(device.find("志远升学圈"));
    }

    /**
     * A depth-first search of the tree for the first TextView whose text equals the given string,
     * or null; contentEquals compares the characters, so a styled CharSequence still matches.
     */
    private static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
