package com.lannovia.recordinterest.tutor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.TestApp;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import stubs.device.Device;

/** Rows of a list as a person sees them by scrolling through it (the tutor and consult tests). */
public final class Rows {

    private Rows() {
    }

    /** The text of the view with this id in each row of the list, in row order. */
    public static List<String> texts(Device d, View list, String id) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        TreeMap<Integer, String> byRow = new TreeMap<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            d.pump(40);
            for (int i = 0; i < rv.getChildCount(); i++) {
                List<String> t = TestApp.texts(rv.getChildAt(i), id);
                if (!t.isEmpty()) {
                    byRow.put(rv.getChildAdapterPosition(rv.getChildAt(i)), t.get(0));
                }
            }
        }
        return new ArrayList<>(byRow.values());
    }

    /** The row whose view keyId shows this text (scrolled into sight). */
    public static View row(Device d, View list, String keyId, String text) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            d.pump(40);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                if (TestApp.texts(row, keyId).contains(text)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** In the row whose view keyId shows this text, the view with the id wanted. */
    public static View view(Device d, View list, String keyId, String text, String wanted) throws Exception {
        return TestApp.view(row(d, list, keyId, text), wanted);
    }
}
