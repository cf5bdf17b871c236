package com.lannovia.recordinterest.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertTrue;

/** Shared steps of the group chat tests: the circle 志远升学圈 (bought by the demo user) and its group chat. */
final class CircleChat {

    private CircleChat() {
    }

    /**
     * Logs in as the demo user, buys the circle when it isn't bought yet (the backend is back to its
     * seed before each test) and opens its group chat.
     */
    static Device enter() throws Exception {
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        d.pump(800);
        d.step("tap 志远升学圈");
        d.pump(1500);
        if (d.top() instanceof SubScribeActivityV2) {
            buy(d);
        }
        assertTrue(d.top() instanceof CircleDetailActivity);
        d.step("tap layout_groupchat_circle");
        d.pump(1500);
        assertTrue(d.top() instanceof GroupChatActivity);
        return d;
    }

    /**
     * Subscribes on the circle's subscribe page: the app creates the order and shows its number;
     * payment never succeeds here, so the order is marked paid in the backend stand-in (test code
     * only). The bought circle then opens from 已购 → 专家圈.
     */
    private static void buy(Device d) throws Exception {
        d.step("tap tv_price");
        d.pump(1200);
        String number = ((TextView) d.find("layout2")).getText().toString().replaceAll("\\D", "");
        OrderSteps.markPaid(number);
        d.step("tap btn_close");
        d.pump(300);
        d.step("back");
        d.pump(800);
        d.step("tap 已购");
        d.pump(800);
        d.step("tap 专家圈");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(1500);
    }

    /** Logs in from the 已购 tab as another seed user (password 123456). */
    static Device startAs(String phone) throws Exception {
        Device d = TestApp.startAtHome();
        d.step("tap 已购");
        d.pump(800);
        d.step("type et_phone " + phone);
        d.step("type et_password " + TestApp.PASSWORD);
        d.step("tap view_login");
        d.pump(1500);
        return d;
    }

    /** The text of the first shown view with that id name. */
    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Shown TextViews without an id (the plain message bubbles) whose text is exactly this. */
    static int bubbles(Device d, String text) {
        int n = 0;
        for (View v : shown(d.topWindow(), new ArrayList<View>())) {
            if (v instanceof TextView && v.getId() == View.NO_ID && text.contentEquals(((TextView) v).getText())) {
                n++;
            }
        }
        return n;
    }

    /** The last shown view with that id name (the newest message of the list). */
    static View last(Device d, String id) {
        View found = null;
        for (View v : shown(d.topWindow(), new ArrayList<View>())) {
            try {
                if (v.getId() != View.NO_ID && id.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    found = v;
                }
            } catch (RuntimeException notAResource) {
                // an id made in code
            }
        }
        return found;
    }

    /** Waits past the app's filter of quick taps (500 ms between any two buttons). */
    static void later(Device d) throws Exception {
        d.pump(600);
    }

    /** Scrolls the message list to its first (oldest) row. */
    static void scrollToOldest(Device d) throws Exception {
        ((RecyclerView) d.find("list")).scrollToPosition(0);
        d.pump(300);
    }

    private static List<View> shown(View v, List<View> out) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    shown(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
