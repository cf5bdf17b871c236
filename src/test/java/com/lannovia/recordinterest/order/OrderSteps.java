package com.lannovia.recordinterest.order;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.ask.AskActivity;

import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.device.Device;
import stubs.server.BackendServer;
import stubs.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Shared steps of the 已购 and 我的 tests. They log in as the seed's user 206 (周同学), who holds
 * unpaid orders, messages, a wallet and a liked expert, so that the demo user of the other areas'
 * tests stays as the seed has it. Nothing is bought in the seed: a test marks an order paid itself.
 */
public final class OrderSteps {
    public static final String PHONE = "13800000006";

    private OrderSteps() {
    }

    /**
     * Marks this order (id or number) paid in the backend stand-in's records. Nothing pays here and
     * the stand-in has no way to mark an order paid: test code alone does it, here.
     */
    public static void markPaid(String order) {
        Store store = BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort());
        for (Map<String, Object> o : store.table("orders")) {
            if (order.equals(o.get("id")) || order.equals(o.get("ordernumber"))) {
                o.put("ispay", "2");
                o.put("paytime", String.valueOf(System.currentTimeMillis() / 1000));
            }
        }
    }

    /** Starts past the guide, opens 已购 (which asks for a login) and logs in as the given user. */
    public static Device startAs(String phone) throws Exception {
        Device d = TestApp.startAtHome();
        tap(d, "已购");
        d.pump(600);
        if (d.find("et_password") == null) {
            tap(d, "login_type");
        }
        d.step("type et_phone " + phone);
        d.step("type et_password " + TestApp.PASSWORD);
        tap(d, "view_login");
        waitFor(d, MainActivity.class, 3000);
        return d;
    }

    /** Logged in as user 206, on the 已购 tab. */
    public static Device startAtOrders() throws Exception {
        Device d = startAs(PHONE);
        tap(d, "已购");
        d.pump(1200);
        return d;
    }

    /** Pumps until the key (id or text) shows in the top window; fails after ms. */
    public static View waitFor(Device d, String key, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        View v;
        while ((v = d.find(key)) == null && System.currentTimeMillis() < end) {
            d.pump(100);
        }
        assertNotNull("not shown: " + key, v);
        return v;
    }

    /** Pumps until the given screen is on top; fails after ms. */
    public static Activity waitFor(Device d, Class<? extends Activity> screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!screen.isInstance(d.top()) && System.currentTimeMillis() < end) {
            d.pump(100);
        }
        assertTrue("expected " + screen.getSimpleName() + " on top, not " + d.top(), screen.isInstance(d.top()));
        return d.top();
    }

    /** Pumps until no dialog is over the screen on top (e.g. a loading one); fails after ms. */
    public static void waitNoDialog(Device d, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (d.topWindow() != d.top().getWindow().getDecorView() && System.currentTimeMillis() < end) {
            d.pump(100);
        }
        assertTrue("a dialog stays over " + d.top(), d.topWindow() == d.top().getWindow().getDecorView());
    }

    /** Pumps until the latest toast is the given text (or ms pass); returns the latest toast. */
    public static String toast(Device d, String text, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            d.pump(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static int lastTapId;
    private static long lastTap;

    /**
     * Taps a view (its first clickable ancestor, as a finger does). The app drops a second tap on
     * a view of the same id (views without one count as one id) within 1000 ms, and many of its
     * buttons drop any tap within 500 ms of the last (ClickUtil): taps are spaced to match.
     */
    public static void tap(Device d, View v) throws Exception {
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertNotNull(v);
        long wait = lastTap + (v.getId() == lastTapId ? 1100 : 600) - System.currentTimeMillis();
        if (wait > 0) {
            d.pump(wait);
        }
        lastTapId = v.getId();
        lastTap = System.currentTimeMillis();
        v.performClick();
        d.pump(100);
    }

    /** Taps the view with this id name or text in the top window. */
    public static void tap(Device d, String key) throws Exception {
        View v = d.find(key);
        assertNotNull("nothing to tap: " + key, v);
        tap(d, v);
    }

    /**
     * The page the user sees: inside the given root, the current page of the first pager, and of
     * the pagers nested in it.
     */
    public static View shownPage(View root) {
        ViewPager pager = first(root, ViewPager.class);
        while (pager != null && pager.getAdapter() != null) {
            root = currentPage(pager);
            pager = first(root, ViewPager.class);
        }
        return root;
    }

    /**
     * The page a pager shows: the child laid out where it is scrolled to (a page kept from an
     * earlier view of the screen can differ from the adapter's fragment of that place).
     */
    static View currentPage(ViewPager pager) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLayoutParams() instanceof ViewPager.LayoutParams
                        && position.getInt(page.getLayoutParams()) == pager.getCurrentItem()) {
                    return page;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The page of the kind (问答, 专家圈 …) that 已购 shows. */
    public static View kindPage(Device d) {
        return currentPage(first(d.topWindow(), ViewPager.class));
    }

    /** The count badge beside a status tab title under root. */
    public static TextView badge(View root, String tab) {
        View title = text(root, tab);
        assertNotNull("no tab " + tab, title);
        ViewGroup cell = (ViewGroup) title.getParent();
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i) != title && cell.getChildAt(i) instanceof TextView) {
                return (TextView) cell.getChildAt(i);
            }
        }
        throw new AssertionError("no badge beside " + tab);
    }

    /** Taps a tab title (a text) inside the page that the outer pager (已购's kinds) shows. */
    public static void tapInKind(Device d, String title) throws Exception {
        TextView t = text(kindPage(d), title);
        assertNotNull("no " + title + " in this kind", t);
        tap(d, t);
    }

    /** The first visible view of this type, breadth first. */
    public static <T extends View> T first(View root, Class<T> type) {
        List<View> queue = new ArrayList<>();
        queue.add(root);
        for (int i = 0; i < queue.size(); i++) {
            View v = queue.get(i);
            if (v == null || v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (type.isInstance(v) && v != root) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    queue.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }

    /** The visible TextView under root whose text contains the given text, or null. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The visible view under root with the given id name, or null. */
    public static View byId(View root, String idName) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() != View.NO_ID) {
            try {
                if (idName.equals(root.getResources().getResourceEntryName(root.getId()))) {
                    return root;
                }
            } catch (Exception ignored) {
                // an id of the framework or none
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byId(((ViewGroup) root).getChildAt(i), idName);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) that holds this view. */
    public static View row(View v) {
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The row of the shown page whose text contains the given text; waits up to ms for it. */
    public static View rowWith(Device d, String text, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        TextView t;
        boolean fromTop = false;
        while ((t = text(shownPage(d.topWindow()), text)) == null && System.currentTimeMillis() < end) {
            // rows off the screen are not laid out: scroll the list from its top on, as a finger does
            RecyclerView list = first(shownPage(d.topWindow()), RecyclerView.class);
            if (list != null && !fromTop) {
                list.scrollToPosition(0);
                fromTop = true;
            } else if (list != null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            d.pump(100);
        }
        assertNotNull("no row with " + text, t);
        return row(t);
    }

    /**
     * Asks a public question of type 职业发展/求职面试 through 首页 → 问答 → 我要提问, and closes the
     * pay sheet the app then shows; returns the order number that the pay sheet showed. Ends back
     * on MainActivity.
     */
    public static String ask(Device d, String question) throws Exception {
        tap(d, "首页");
        d.pump(300);
        tap(d, "btn_answer");
        waitFor(d, "btn_ask", 3000);
        tap(d, "btn_ask");
        waitFor(d, "btn_choose_type", 3000);
        tap(d, "btn_choose_type");
        waitFor(d, "职业发展", 3000);
        tap(d, "职业发展");
        waitFor(d, "求职面试", 3000);
        tap(d, "求职面试");
        waitFor(d, AskActivity.class, 3000);
        d.pump(300);
        d.step("type et_question " + question);
        tap(d, "btn_submit");
        String number = ((TextView) waitFor(d, "layout2", 3000)).getText().toString().replaceAll("\\D", "");
        tap(d, "btn_close");
        d.pump(300);
        d.step("back");
        d.pump(300);
        d.step("back");
        waitFor(d, MainActivity.class, 2000);
        return number;
    }
}
