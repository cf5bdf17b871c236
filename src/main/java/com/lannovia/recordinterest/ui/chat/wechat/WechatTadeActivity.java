/*
 * Shows one teacher's profile header above a paged list of that teacher's consultations, with
 * ConsultingDetailPresenter reporting through the PagedDetailView callbacks. initView reads the
 * teacher uid from the intent, binds the header views and sets up the list. initPresenter shows
 * the loading dialog and requests the current page. loadData sends the uid field, so the request
 * carries the teacher only once initView has read it. getDetailSuccess fills the header, while
 * refreshData and upLoadData replace or extend the list. The paging scheme matches the list
 * fragment: refresh resets page to 1, load-more increments it, and loadingError undoes the
 * increment.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.ConsultingDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedDetailView;
import com.lannovia.recordinterest.model.bean.WechatTadeDetail;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMConversationType;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class WechatTadeActivity extends BaseActivity implements View.OnClickListener, PagedDetailView<WechatTadeDetail> {
    private XRecyclerView recyclerView;
    private WechatTadeListAdapter adapter;
    private TextView teacherName, teacherTag, teacherInfo, teacherPrice, subscribeTypeText, fastTypeText, tipText, wechatNumText, shapeText, rateTipText, rateNumText, priceText;
    private AutoRelativeLayout gotoChatLayout;
    private ImageView headerImage, moreImage;
    private View divider;

    /**
     * Holds the last detail given to getDetailSuccess; the header views are filled from it.
     */
    private WechatTadeDetail detail;
    private ConsultingDetailPresenter presenter;
    private int page = 1;
    /**
     * Passed as a string to loadConsultingList together with the int page and the uid.
     */
    private String pageSize = "10";

    /**
     * Given to the adapter's constructor and then mutated in place by the callbacks before each
     * notify.
     */
    private List<WechatTadeDetail.ConsultingBean> items = new ArrayList<>();
    private String uid;

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_ta_de;
    }

    @Override
    public void initPresenter() {
        presenter = new ConsultingDetailPresenter(this);
        showLoadingDialog();
        // Requests page 1 straight away, since page starts at 1.
        loadData();
    }

    private void loadData() {
        presenter.loadConsultingList(MyApplication.getInstance().getToken(), page, pageSize, uid);
    }

    @Override
    public void initView() {
        showTitle("TA的微咨询");
        // Reads the "uid" extra; a caller that omits it leaves uid null, and that null is sent
        // with every request.
        uid = getIntent().getStringExtra("uid");
        headerImage = findViewById(R.id.header_teacher);
        headerImage.setOnClickListener(this);
        teacherName = findViewById(R.id.tv_teacher_name);
        divider = findViewById(R.id.line);
        // The divider is hidden because this screen shows the header only once.
        divider.setVisibility(View.GONE);
        teacherName.setOnClickListener(this);
        teacherTag = findViewById(R.id.tv_teacher_tag);
        teacherTag.setOnClickListener(this);
        teacherInfo = findViewById(R.id.tv_teacher_info);
        teacherInfo.setOnClickListener(this);
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        moreImage = findViewById(R.id.iv_teacher_more);
        moreImage.setOnClickListener(this);

        subscribeTypeText = findViewById(R.id.tv_type_subscribe);
        subscribeTypeText.setOnClickListener(this);
        fastTypeText = findViewById(R.id.tv_type_fast);
        fastTypeText.setOnClickListener(this);
        tipText = findViewById(R.id.tv_wechat_tip);
        tipText.setOnClickListener(this);
        wechatNumText = findViewById(R.id.tv_wechat_num);
        wechatNumText.setOnClickListener(this);
        shapeText = findViewById(R.id.shape_cirle_999999);
        shapeText.setOnClickListener(this);
        rateTipText = findViewById(R.id.tv_favorable_rate_tip);
        rateTipText.setOnClickListener(this);
        rateNumText = findViewById(R.id.tv_favorable_rate_num);
        rateNumText.setOnClickListener(this);
        priceText = findViewById(R.id.tv_wechat_price);
        priceText.setOnClickListener(this);
        gotoChatLayout = findViewById(R.id.layout_gotoChat);
        gotoChatLayout.setOnClickListener(this);


        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WechatTadeListAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatTadeDetail.ConsultingBean>() {
            @Override
            public void onItemClick(View v, int position, WechatTadeDetail.ConsultingBean item) {
                // Status "1" opens the item's group chat; any other status opens the detail screen
                // only for consulting type "1".
                if ("1".equals(item.getStatus())) {
                    WechatActivity.navToChat(WechatTadeActivity.this, item.getLq_consulting_id(), item.getGroupid(), TIMConversationType.Group);
                } else {
                    if (!Logger.isEmpty(item.getConsulting_type())) {
                        switch (item.getConsulting_type()) {
                            case "1":
                                // Passes the item under the "WechatTadeDetailConsultingBean" key,
                                // which differs from the key the list fragment uses for
                                // WechatItemInfo.
                                startActivity(new Intent(WechatTadeActivity.this, WechatDetailActivity.class)
                                        .putExtra("WechatTadeDetailConsultingBean", item));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void refreshData(List list) {
        dismissDialog();
        showContentView();
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List list) {
        dismissDialog();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Page 1 is never decremented, so a failed refresh retries page 1, and a failed load-more
        // of page 4 falls back to 3.
        if (page > 1) {
            page--;
        }
        // Both completions are called because the failed request may have been either a refresh or
        // a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getDetailSuccess(WechatTadeDetail data) {
        // Every header line dereferences detail.getTeacher(), so the detail must carry a teacher.
        // Signed teachers (tcontract "1") get the red tag and all others the blue one.
        detail = data;
        ImageManager.loadCircleImage(headerImage, detail.getTeacher().getUheader());
        teacherName.setText(detail.getTeacher().getUnickname());
        teacherInfo.setText(detail.getTeacher().getTposition());
        if ("1".equals(detail.getTeacher().getTcontract())) {
            teacherTag.setText("签约");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            teacherTag.setText("认证");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        teacherPrice.setText("¥" + detail.getTeacher().getConsulting_price());
        wechatNumText.setText(detail.getTeacher().getConsulting_sum());
        // A score rate of "95" displays as "95%".
        rateNumText.setText(detail.getTeacher().getConsulting_score_rate() + "%");
    }
}
