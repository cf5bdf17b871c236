/*
 * Shows the reports for one service of one order. The activity is opened with the order id,
 * service type and service name as intent extras. loadData reads orderId and serviceType, so it
 * relies on initView having read the extras before initPresenter runs. The presenter answers
 * through DataListView: a non-empty list replaces dataList, and an empty one shows the empty view.
 * Tapping a row opens ServiceReportActivity with that row's report link, pdf name and scheme type.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ProgramCenterServiceListItemInfo;
import com.lannovia.recordinterest.presenter.ProgramCenterServicePresenter;
import com.lannovia.recordinterest.ui.chat.wechat.RecyclerViewDivider;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.DataListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProgramCenterServiceListActivity extends VideoActivity implements DataListView<ProgramCenterServiceListItemInfo> {

    private XRecyclerView recyclerView;
    private ProgramCenterServiceListAdapter adapter;

    //订单id，服务type，服务名称
    private String orderId;
    private String serviceType;
    private String serviceName;

    private ProgramCenterServiceListItemInfo selectedItem;

    private ProgramCenterServicePresenter presenter;
    private List<ProgramCenterServiceListItemInfo> dataList = new ArrayList<>();

    /**
     * The extra keys "id", "service_type" and "service_name" must match the ones read in initView.
     */
    public static void navToProgramCenterServiceListActivity(Context context, String id, String service_type, String service_name) {
        Intent intent = new Intent(context, ProgramCenterServiceListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("service_type", service_type);
        intent.putExtra("service_name", service_name);
        context.startActivity(intent);
    }


    @Override
    public void initPresenter() {
        presenter = new ProgramCenterServicePresenter(this);
        // The loading dialog is dismissed in both getDataSuccess and getDataError.
        showLoadingDialog();
        loadData();
    }

    private void loadData() {
        presenter.loadProgramCenterServices(MyApplication.getInstance().getToken(), orderId, serviceType);
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("id");
        serviceType = getIntent().getStringExtra("service_type");
        serviceName = getIntent().getStringExtra("service_name");

        // The title shows the service name passed by the caller.
        showTitle(serviceName);
        recyclerView = findViewById(R.id.xrecyclerview_base);
        adapter = new ProgramCenterServiceListAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // Refresh and load-more are off, so the single request started in initPresenter is the
        // only load.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The divider between rows is 10dp converted to pixels, in the light background colour.
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, 0,
                (int) DisplayUtils.dip2px(this, 10.0F), ContextCompat.getColor(context, R.color.color_fafafa)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ProgramCenterServiceListItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ProgramCenterServiceListItemInfo data) {
                // The tapped row is kept in selectedItem, and its three fields are passed on to
                // ServiceReportActivity.
                selectedItem = data;
                //跳转至文件详情
                ServiceReportActivity.actionStart(ProgramCenterServiceListActivity.this, selectedItem.getReport_link(), selectedItem.getPdf_name(), selectedItem.getScheme_type());
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!Logger.isEmpty(presenter)) {
            presenter.detachView(this);
        }
    }

    @Override
    public void getDataSuccess(List<ProgramCenterServiceListItemInfo> programCenterServices) {
        dismissDialog();
        // Only a non-empty result replaces the shown rows and switches to the content view.
        if (programCenterServices.size() > 0) {
            dataList.clear();
            dataList.addAll(programCenterServices);
            adapter.notifyDataSetChanged();
            showContentView();
        } else {
            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
    }

    @Override
    public void getDataError() {
        // Failure only dismisses the dialog. With refresh disabled, this screen offers no retry.
        dismissDialog();
    }

    @Override
    public int initLayout() {
        // The layout must contain the xrecyclerview_base view that initView looks up.
        return R.layout.base_xrecyclerview_largelive;
    }

}
