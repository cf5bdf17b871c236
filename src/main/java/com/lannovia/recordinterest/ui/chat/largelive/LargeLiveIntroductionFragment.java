/*
 * Shows a live's introduction as HTML in a read-only RichEditor; the HTML is passed in through the
 * fragment arguments.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;

import jp.wasabeef.richeditor.RichEditor;

public class LargeLiveIntroductionFragment extends BaseFragment {


    private View rootView;
    private String introductionHtml;
    private RichEditor editor;

    /**
     * The HTML travels under the "cid" argument key, which initView reads back.
     */
    public static Fragment newInstance(String introductionHtml,String keys) {
        Fragment fragment = new LargeLiveIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", introductionHtml);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_largelive_introduction, null);
        return rootView;
    }

    @Override
    public void initView() {
        introductionHtml = getArguments().getString("cid");
        editor = rootView.findViewById(R.id.editor);
        editor.setHtml(introductionHtml);
        editor.setPadding(10, 10, 10, 10);
        // Turning off input keeps the rendered introduction from being edited.
        editor.setInputEnabled(false);
    }

    @Override
    public void initPresenter() {

    }
}
