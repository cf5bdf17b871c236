/*
 * Runs a keyword search screen with a history of earlier keywords and five result tabs, each
 * backed by a SearchAllFragment built with its own type code. initView wires the buttons, loads
 * the history saved under SpUtil key "historyJson" as a JSON string list and shows it as tappable
 * labels, then builds the tabs and fragments. search reads the edit text, records and saves the
 * keyword, hides the history panel, hands the keyword to every fragment and refreshes only the
 * page on screen. Tapping a history label fills the edit text and runs the same search.
 */
package com.lannovia.recordinterest.ui.search;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.widget.FlowLayout;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivityV2 extends PayActivity implements View.OnClickListener {
    private EditText searchEditText;
    private ImageView searchButton;
    private TextView cancelButton;
    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    /**
     * Tab titles given to the tab layout; initTabs clears and refills this list.
     */
    private List<TabItem> tabItems = new ArrayList<>();

    private String keyword = "";
    private ImageView backButton;
    private AutoLinearLayout historyLayout;
    private FlowLayout historyFlowLayout;
    private ImageView clearButton;

    @Override
    public int initLayout() {
        return R.layout.activity_searchall_v2;
    }

    @Override
    public void initPresenter() {
    }
    /**
     * Saved keywords in insertion order, index 0 the oldest; search appends, trims and writes it
     * back as JSON.
     */
    private List<String> historyList = new ArrayList<>();
    @Override
    public void initView() {
        historyLayout = findViewById(R.id.search_history_layout);
        historyFlowLayout = findViewById(R.id.activity_search_flowlayout);
        clearButton = findViewById(R.id.btn_clear);

        clearButton.setOnClickListener(this);
        // Runs before searchEditText is assigned, but the label listeners only read that field
        // when tapped, and it is set a few lines below.
        loadHistory();
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.edittext_found);
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        initTabs();
        initFragments();
    }

    private void loadHistory() {
        String historyJson = SpUtil.getString("historyJson");
        // A missing or empty value, including the "" written when history is cleared, hides the
        // panel.
        if (TextUtils.isEmpty(historyJson)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            List<String> list = JsonUtil.parseJsonToList(historyJson, new TypeToken<ArrayList<String>>() {}.getType());
            historyList.clear();
            historyList.addAll(list);
            addHistoryLabels(historyList);
        }
    }

    private void addHistoryLabels(List<String> historyList) {
        // newest entries first
        for (int i = historyList.size() - 1; i >= 0; i--) {
            TextView labelContainer = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, historyFlowLayout, false);
            labelContainer.setText(historyList.get(i));
            // Reading the text into a local gives each listener its own keyword.
            String label = labelContainer.getText().toString();
            labelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keyword = label;
                    // The text must be set before search, which takes the keyword from the
                    // edit text and not from the field above.
                    searchEditText.setText(label);
                    search();
                }
            });
            historyFlowLayout.addView(labelContainer);
        }
    }

    /**
     * Tab titles must stay in the same order as the fragments in initFragments, since
     * setupWithViewPager pairs them by position.
     */
    private void initTabs() {
        tabItems.clear();
        TabItem item1 = new TabItem();
        item1.setTitle("问答");
        tabItems.add(item1);

        TabItem item2 = new TabItem();
        item2.setTitle("话题");
        tabItems.add(item2);

        TabItem item3 = new TabItem();
        item3.setTitle("专家圈");
        tabItems.add(item3);

        TabItem item4 = new TabItem();
        item4.setTitle("专家");
        tabItems.add(item4);

        TabItem item5 = new TabItem();
        item5.setTitle("小课");
        tabItems.add(item5);

        tabLayout.setDataList(tabItems);
    }
    /**
     * Reuses the list if it already exists. The fifth fragment is created with code "12", not "5".
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        SearchAllFragment searchFragment1 = SearchAllFragment.newInstance("1");
        fragments.add(searchFragment1);

        SearchAllFragment searchFragment2 = SearchAllFragment.newInstance("2");
        fragments.add(searchFragment2);

        SearchAllFragment searchFragment3 = SearchAllFragment.newInstance("3");
        fragments.add(searchFragment3);

        SearchAllFragment searchFragment4 = SearchAllFragment.newInstance("4");
        fragments.add(searchFragment4);

        SearchAllFragment searchFragment5 = SearchAllFragment.newInstance("12");
        fragments.add(searchFragment5);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            // Back and cancel both simply leave the screen.
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.btn_clear:
                // Asks for confirmation first; on confirm the stored history becomes "" and the
                // list is emptied, on cancel nothing changes.
                DialogHelper.showFailDialog(context, 0, "是否要清空历史记录", "", "取消", "确定", new DialogHelper.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        SpUtil.putString("historyJson", "");
                        historyList.clear();
                        historyLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.search_img:
                search();
                break;
        }
    }

    private void search() {
        // Trimmed, so input of only spaces counts as empty and shows a prompt instead of
        // searching.
        keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.show("请输入搜索内容");
        } else {
            // A repeated keyword is not appended again, so it keeps its old position and may be
            // the next one dropped when the list exceeds ten.
            if (!historyList.contains(keyword)) {
                historyList.add(keyword);
            }
            // keep at most 10 entries, dropping the oldest
            if (historyList.size() > 10)
                historyList.remove(0);
            // With ten entries a to j, searching k makes eleven, index 0 (a) is removed, and b to
            // k are written here.
            SpUtil.putString("historyJson", JsonUtil.listToJson(historyList));
            // The labels already in the flow layout are not changed here; the saved list is shown
            // again only when loadHistory runs.
            historyLayout.setVisibility(View.GONE);
            // Every fragment gets the keyword so a tab opened later already holds it, while only
            // the current page reloads now.
            for (int i = 0; i < fragments.size(); i++) {
                ((SearchAllFragment) fragments.get(i)).setKeyword(keyword);
            }
            // The pager index selects the fragment because pages and the fragments list share
            // positions.
            int currentItem = viewPager.getCurrentItem();
            ((SearchAllFragment) fragments.get(currentItem)).refreshData();
        }
    }
}
