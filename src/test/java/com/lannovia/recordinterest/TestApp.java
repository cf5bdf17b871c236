package com.lannovia.recordinterest;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.utils.SpUtil;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.Device;

import static org.junit.Assert.assertTrue;

/** Shared steps of the jobs' tests: start past the guide, log in as the seed's demo user. */
public final class TestApp {
    /** The seed's demo user (stubs/server/seed.json). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** A later start (the guide was seen): splash, then MainActivity on its first tab. */
    public static Device startAtHome() throws Exception {
        SpUtil.putBoolean("guide", "isFirstEnter", false);
        // a new process has no IM session (the IM stand-in's state outlives a test in this JVM)
        ILiveLoginManager.getInstance().iLiveLogout(null);
        Device device = new Device();
        device.boot();
        device.pump(1500);
        assertTrue(device.top() instanceof MainActivity);
        return device;
    }

    /** Logs in with phone and password on the login screen, which must be on top. */
    public static void login(Device device) throws Exception {
        if (device.find("et_password") == null) {
            device.step("tap login_type"); // 账号登录
        }
        device.step("type et_phone " + PHONE);
        device.step("type et_password " + PASSWORD);
        device.step("tap view_login");
        device.pump(1500);
    }

    /** The shown views under root (a pager's pages beside the current one included) whose id has this name. */
    public static List<View> views(View root, String idName) {
        List<View> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root.getId() != View.NO_ID) {
            try {
                if (idName.equals(root.getResources().getResourceEntryName(root.getId()))) {
                    out.add(root);
                }
            } catch (Resources.NotFoundException e) {
                // an id made in code
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(views(g.getChildAt(i), idName));
            }
        }
        return out;
    }

    /** The first shown view under root whose id has this name, or null. */
    public static View view(View root, String idName) {
        List<View> l = views(root, idName);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The shown texts of the views under root whose id has this name. */
    public static List<String> texts(View root, String idName) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, idName)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** A chat message is shown: its bubble (the view holding its text) lies inside the screen, with a width. */
    public static void assertBubbleOnScreen(View text) {
        View bubble = (View) text.getParent();
        View screen = bubble.getRootView();
        // a frame of the screen, as a phone draws it: a scroll under way (a pager turning its page) ends
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        String where = "bubble at " + at[0] + "," + at[1] + " size " + bubble.getWidth() + "x" + bubble.getHeight()
                + " on a screen of " + screen.getWidth() + "x" + screen.getHeight();
        assertTrue(where, bubble.getWidth() > 0 && bubble.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + bubble.getWidth() <= screen.getWidth() && at[1] + bubble.getHeight() <= screen.getHeight());
    }

    /** The view of the page a ViewPager shows now (its adapter hands out fragments). */
    public static View page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Starts past the guide and logs in from the 我的 tab. */
    public static Device startLoggedIn() throws Exception {
        Device device = startAtHome();
        device.step("tap 已购");
        device.pump(800);
        login(device);
        return device;
    }

    /**
     * Runs a step that has the backend send an SMS code (e.g. "tap tv_getcode") and reads the code
     * off the backend stand-in's console, as a person here does; null when none was sent.
     */
    public static String smsCode(Device device, String step) throws Exception {
        final PrintStream console = System.out;
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                console.write(b);
                seen.write(b);
            }
        }, true, "UTF-8"));
        try {
            device.step(step);
            Pattern sms = Pattern.compile("\\[backend\\] SMS to .*: code (\\d+)");
            for (int i = 0; i < 30; i++) {
                device.pump(100);
                Matcher m = sms.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1);
                }
            }
            return null;
        } finally {
            System.setOut(console);
        }
    }

    /**
     * The app's process starts again on what the last run saved: its screens and the IM session
     * are gone, the application starts anew on the saved preferences, then the launcher opens
     * (MainActivity, the guide having been seen).
     */
    public static Device restart() throws Exception {
        ActivityStackManager.getInstance().finishActivitiesAbove(Void.class);
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().onCreate();
        return startAtHome();
    }
}
