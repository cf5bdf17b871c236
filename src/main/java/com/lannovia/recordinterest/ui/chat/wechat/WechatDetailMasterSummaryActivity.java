/*
 * Shows one summary record passed in by another screen: its title, its creation time, its text and
 * a three-column image grid, with no network loading. navToChat packs a SummaryBean and an int
 * type into the Intent under the keys initView reads. A type of 1 selects the 微咨询信息 title, and any
 * other value selects 名师总结. Tapping an image opens the full-screen pager at that image's position.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest.utils.DateUtil;

import java.io.Serializable;

/**
 * 描述：名师总结详情
 */
public class WechatDetailMasterSummaryActivity extends BaseActivity {
    private WechatOrderDetail.SummaryBean summary;
    private int type;

    private TextView summaryTitle;
    private TextView summaryTime;
    private TextView summaryInfo;
    private RecyclerView imageRecycler;

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_detail_master_summary;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // 获取传入数据
        summary = (WechatOrderDetail.SummaryBean) getIntent().getSerializableExtra("bean");
        // Defaults to -1 when the extra is missing, which falls through to the 名师总结 title.
        type = getIntent().getIntExtra("type", -1);

        // 设置标题
        if (1 == type) {
            showTitle("微咨询信息");
        } else {
            showTitle("名师总结");
        }

        // 控件绑定
        summaryTitle = findViewById(R.id.tv_wechat_title);
        summaryTime = findViewById(R.id.tv_wechat_time);
        summaryInfo = findViewById(R.id.tv_wechat_info);
        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler = findViewById(R.id.recycler_img);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 10, false);
        imageRecycler.addItemDecoration(decoration);
        imageRecycler.setLayoutManager(layoutManager);

        // Init 内容
        summaryTitle.setText(summary.getSummary_title());
        summaryTime.setText(DateUtil.timestamp2Date(summary.getCreate_time(), "yyyy-MM-dd HH:mm"));
        summaryInfo.setText(summary.getSummary_content());
        // An empty picture list hides the grid instead of leaving an empty area.
        if (summary.getPics().size() > 0) {
            ImageAdapter adapter = new ImageAdapter(summary.getPics(), true);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, int position, String item) {
                    Intent intent = new Intent(WechatDetailMasterSummaryActivity.this, BigImageViewPagerActivity.class);
                    // The whole list goes to the pager along with the tapped index, so the pager
                    // opens on the chosen image.
                    intent.putExtra("urlList", (Serializable) summary.getPics());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            imageRecycler.setAdapter(adapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Starts this screen. The keys bean and type must match those read in initView; pass 1 to get
     * 微咨询信息 and any other value to get 名师总结.
     */
    public static void navToChat(Context context, WechatOrderDetail.SummaryBean summaryBean, int type) {
        Intent intent = new Intent(context, WechatDetailMasterSummaryActivity.class);
        intent.putExtra("bean", summaryBean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
