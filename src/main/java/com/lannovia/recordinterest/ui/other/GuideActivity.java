/*
 * Builds one guide page per title from a shared item layout and pairs it with the text at the same
 * index, so TITLES and TEXTS must be the same length. A single button steps through the pages. Its
 * label follows the selected page, and on the last page it stores the seen flag and moves to the
 * main screen. Swiping and the button move the same ViewPager, so the label tracks either one.
 */
package com.lannovia.recordinterest.ui.other;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.widget.mstatusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次启动时由 SplashActivity 打开。翻完引导页后记下 guide/isFirstEnter = false，
 * 以后启动直接进入首页。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TITLES = {"找专家", "专家圈", "小课与微咨询"};
    private static final String[] TEXTS = {
            "向导师提问，付费收听专家的语音回答",
            "订阅专家圈，看动态、进群聊、看直播",
            "跟着导师学小课，一对一微咨询"};

    private ViewPager viewPager;
    private TextView nextButton;
    private List<View> pages = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        viewPager = findViewById(R.id.viewpager_guide);
        nextButton = findViewById(R.id.btn_guide_next);
        nextButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TITLES.length; i++) {
            View page = inflater.inflate(R.layout.item_guide_page, null);
            ((TextView) page.findViewById(R.id.tv_guide_title)).setText(TITLES[i]);
            ((TextView) page.findViewById(R.id.tv_guide_text)).setText(TEXTS[i]);
            pages.add(page);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton(position);
            }
        });
        // No page-selected callback fires for the first page, so the label for page 0 is set here.
        updateButton(0);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * 最后一页按钮为“立即体验”，其余为“下一步”
     */
    private void updateButton(int position) {
        // With three pages, only position 2 shows the finish label.
        nextButton.setText(position == pages.size() - 1 ? "立即体验" : "下一步");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_next) {
            int current = viewPager.getCurrentItem();
            // Before the last page the button moves one page forward; on the last page it ends the
            // guide.
            if (current < pages.size() - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                enterMain();
            }
        }
    }

    /**
     * 记下已看过引导页（SplashActivity 读取 guide/isFirstEnter），进入首页
     */
    private void enterMain() {
        SpUtil.putBoolean("guide", "isFirstEnter", false);
        startActivity(new Intent(this, MainActivity.class));
        // Removes the guide from the back stack, so pressing back on the main screen does not
        // return here.
        finish();
    }
}
