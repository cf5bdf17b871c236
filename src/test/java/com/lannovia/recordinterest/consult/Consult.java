/*
 * Helpers shared by the consultation tests. openSquare walks from the home tab to the consultation
 * list. text reads any TextView by id name. markShownOrderPaid takes the order number from the pay
 * sheet on screen and hands it to OrderSteps.markPaid, so a flow can continue as if payment had
 * happened. chat rebuilds the whole conversation of the room on top, in adapter order, by
 * scrolling through its list, so later assertions compare one list of strings instead of views.
 */
package com.lannovia.recordinterest.consult;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.chat.wechat.WechatListActivityV2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import stubs.device.Device;

import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;

/** Steps the 微咨询 tests share. */
final class Consult {

    private Consult() {
    }

    /** From the home tab, the consultation square (微咨询). */
    static void openSquare(Device d) throws Exception {
        tap(d, "首页");
        d.pump(500);
        tap(d, "btn_quickchat");
        waitFor(d, WechatListActivityV2.class, 2000);
        // Waiting for the title view as well as the activity means callers start from a loaded
        // list, not only a started screen.
        waitFor(d, "tv_wechat_title", 3000);
    }

    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Marks the order of the pay sheet shown paid at the backend (test code only; nothing pays here). */
    static void markShownOrderPaid(Device d) {
        // Every non-digit is dropped, so a line like "订单编号： 12345" becomes "12345" whatever label
        // or spacing surrounds the number.
        String number = text(d, "layout2").replaceAll("[^0-9]", "");
        OrderSteps.markPaid(number);
    }

    /** The main chat of the room on top, bubble by bubble: its text, "[图片]" for a picture, "[语音 00:01]" for a voice. */
    static List<String> chat(Device d) throws Exception {
        // A RecyclerView holds views only for rows near the screen, so the loop scrolls to each
        // position and pumps briefly to let that row be laid out before reading its children.
        RecyclerView rv = d.top().findViewById(R.id.list);
        // Keyed by adapter position, so a row seen again after later scrolls overwrites itself,
        // and values come out in chat order; an empty adapter gives an empty list.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            d.pump(40);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                for (String side : new String[]{"leftMessage", "rightMessage", "noticeTipPanel"}) {
                    View bubble = TestApp.view(row, side);
                    if (bubble instanceof ViewGroup && ((ViewGroup) bubble).getChildCount() > 0) {
                        View content = ((ViewGroup) bubble).getChildAt(0);
                        List<String> voice = TestApp.texts(content, "tv_voice_duration_rightvoice");
                        voice.addAll(TestApp.texts(content, "tv_voice_duration_leftvoice"));
                        // A bubble's first child decides the entry: a TextView gives its text, an
                        // ImageView "[图片]", otherwise the right- or left-side voice duration, and
                        // "?" when none of these is found.
                        rows.put(rv.getChildAdapterPosition(row), content instanceof TextView
                                ? ((TextView) content).getText().toString()
                                : content instanceof ImageView ? "[图片]"
                                : voice.isEmpty() ? "?" : "[语音 " + voice.get(0) + "]");
                    }
                }
            }
        }
        return new ArrayList<>(rows.values());
    }
}
