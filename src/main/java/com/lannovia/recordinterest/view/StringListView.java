/*
 * Shows a list of strings, or an empty state.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface StringListView {
    void showList(List<String> data);

    void showEmpty();
}
