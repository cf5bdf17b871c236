/*
 * Pager page that shows a read-only HTML string passed in through newInstance. The string is
 * stored in the fragment arguments and rendered when the base class calls initContent. The scroll
 * view is handed back to the base class as the page's scrollable view.
 */
package com.lannovia.recordinterest.ui.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;

import jp.wasabeef.richeditor.RichEditor;

public class ContentFragment extends HeaderViewPagerFragment {
    private ScrollView scrollView;
    private RichEditor editor;
    private View contentView;

    /**
     * Keeping the content in the arguments lets it survive when the system re-creates the
     * fragment.
     */
    public static ContentFragment newInstance(String content) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        contentView = View.inflate(getActivity(), R.layout.fragment_content, null);
        return contentView;
    }

    @Override
    public void initContent() {
        // A missing content value becomes an empty string.
        String content = getArguments().getString("content") == null ? ""
                : getArguments().getString("content");
        scrollView = contentView.findViewById(R.id.scrollview_content);
        editor = contentView.findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        editor.setInputEnabled(false);
        editor.setHtml(content);
    }

    @Override
    public void initListener() {

    }

    @Override
    public View getScrollableView() {
        // Returns null until initContent has run.
        return scrollView;
    }
}
