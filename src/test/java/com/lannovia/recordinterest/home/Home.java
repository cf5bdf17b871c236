package com.lannovia.recordinterest.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.model.api.ApiClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertTrue;

/** Steps the home tests share: rows of the home lists, the banner's pages, the home tab. */
public final class Home {

    private Home() {
    }

    /** The visible views with this id name, in screen order. */
    public static List<View> all(Device d, String id) {
        List<View> out = new ArrayList<>();
        collect(d.topWindow(), id, out);
        return out;
    }

    private static void collect(View v, String id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (id.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    out.add(v);
                }
            } catch (RuntimeException e) {
                // an id of the framework or of no resource
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** In the answer rows (question_content … btn_video), the view with this id of the row asking this. */
    public static View inRow(Device d, String question, String id) {
        List<View> questions = all(d, "question_content");
        for (int i = 0; i < questions.size(); i++) {
            if (((TextView) questions.get(i)).getText().toString().contains(question)) {
                return all(d, id).get(i);
            }
        }
        List<String> seen = new ArrayList<>();
        for (View v : questions) {
            seen.add(((TextView) v).getText().toString());
        }
        throw new AssertionError("no row asking " + question + " among " + seen);
    }

    public static String text(Device d, String id) {
        View v = d.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Shows the banner's page and taps it. */
    public static void tapBanner(Device d, int page) throws Exception {
        ViewPager pager = (ViewPager) ((ViewGroup) d.find("banner_found")).getChildAt(0);
        pager.setCurrentItem(page, false);
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == page) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    /** From MainActivity: the 已购 tab asks for a login; logs in with this phone (password 123456). */
    public static void loginAs(Device d, String phone) throws Exception {
        d.step("tap 已购");
        d.pump(600);
        if (d.find("et_password") == null) {
            d.step("tap login_type");
        }
        d.step("type et_phone " + phone);
        d.step("type et_password 123456");
        d.step("tap view_login");
        d.pump(1500);
    }

    /** Back to the 首页 tab of MainActivity. */
    public static void homeTab(Device d) throws Exception {
        ((TabWidget) d.top().findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        d.pump(1200);
    }

    public static void assertOn(Device d, Class<?> screen) {
        assertTrue("on " + d.top().getClass().getSimpleName() + ", not " + screen.getSimpleName(),
                screen.isInstance(d.top()));
    }

    /** The chosen city lives on in static fields between tests: forget it. */
    public static void forgetCity() {
        AppFlags.province = "";
        AppFlags.city = "";
        AppFlags.adcode = "";
        ApiClient.resetRetrofit();
    }
}
