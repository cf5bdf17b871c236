package com.lannovia.recordinterest.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;

import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;

import static org.junit.Assert.assertNotNull;

/** Steps shared by the 专家圈 tests (area 4). */
public final class CircleSteps {

    private CircleSteps() {
    }

    /** Taps tab i of the bottom bar (by place: the home page also has a 专家圈 button). */
    static void tab(Device d, int i) throws Exception {
        ((TabWidget) d.top().findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
        d.pump(1200);
    }

    /**
     * Logged in, on MainActivity: orders 志远升学圈 the way a user does (首页 → 更多 → the circle →
     * its price), which makes the app create the subscription order and show the pay sheet; then,
     * as nothing is ever paid here, test code has the backend stand-in mark that order paid.
     * Ends back on MainActivity's 首页; returns the order number.
     */
    public static String buyZhiyuanCircle(Device d) throws Exception {
        tab(d, 0);
        d.step("tap btn_to_circle");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(1200);
        d.step("tap tv_price");
        d.pump(1200);
        View number = d.find("layout2");
        assertNotNull("the pay sheet shows the order", number);
        String orderNumber = text(number).replace("订单编号：", "").trim();
        OrderSteps.markPaid(orderNumber);
        d.step("tap btn_close");
        d.pump(200);
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);
        return orderNumber;
    }

    /** Logged in with 志远升学圈 bought, its detail opened from the 专家圈 tab's 订阅 page. */
    static Device openBoughtCircle() throws Exception {
        Device d = TestApp.startLoggedIn();
        buyZhiyuanCircle(d);
        tab(d, 1);
        d.step("tap 志远升学圈");
        d.pump(2000);
        return d;
    }

    /** The view lies below the screen's title bar (sub_titlelayout), not under it. */
    static boolean belowTitleBar(Device d, String id) {
        int[] at = new int[2];
        d.find(id).getLocationInWindow(at);
        return at[1] >= d.find("sub_titlelayout").getHeight();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row (a RecyclerView's child) under root that shows this text, or null. */
    static View row(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Swipes the list up by the height of the row that shows this text (the rows below come into view). */
    static void swipePast(Device d, String rowText) throws Exception {
        View r = row(d.topWindow(), rowText);
        assertNotNull("row " + rowText, r);
        ((RecyclerView) r.getParent()).scrollBy(0, r.getHeight());
        d.pump(300);
    }

    /** Taps the view with this id inside the row that shows this text. */
    static void tapInRow(Device d, String rowText, String idName) throws Exception {
        View r = row(d.topWindow(), rowText);
        assertNotNull("row " + rowText, r);
        View v = TestApp.view(r, idName);
        assertNotNull(idName + " in row " + rowText, v);
        v.performClick();
    }
}
