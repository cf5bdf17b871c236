/*
 * Shows a list of program center service entries as RecyclerView rows, each with the entry's name
 * and its creation time. onCreateViewHolder inflates a row, and the inner holder looks up and
 * caches its views once. onBindItemViewHolder then reads the entry at the given position from the
 * inherited dataList and writes the name and time into those cached views.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.ProgramCenterServiceListItemInfo;
import com.lannovia.recordinterest.utils.DateUtil;

import java.util.List;

public class ProgramCenterServiceListAdapter extends BaseRecyclerAdapter<ProgramCenterServiceListItemInfo> {

    public ProgramCenterServiceListAdapter(List<ProgramCenterServiceListItemInfo> data) {
        super(data);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceListViewHolder viewHolder = (ServiceListViewHolder) holder;
        ProgramCenterServiceListItemInfo info = dataList.get(position);

        viewHolder.nameText.setText(info.getName());
        // gmt_create is formatted with a 24-hour pattern to the minute, without seconds; DateUtil
        // decides how the raw timestamp is read.
        viewHolder.timeText.setText(DateUtil.timestamp2Date(info.getGmt_create(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the row root's layout_* attributes are not applied, so
        // RecyclerView gives the row default layout params.
        View view = View.inflate(parent.getContext(), R.layout.adapter_program_center_service, null);
        return new ServiceListViewHolder(view);
    }

    class ServiceListViewHolder extends RecyclerView.ViewHolder {

        public View rootView;              //根View
        public TextView nameText;          //名称
        public View lineView;              //分割线
        public TextView timeText;          //服务时间
        public TextView enterText;         //进入按钮

        public ServiceListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Scales the inflated row for the screen with the AutoLayout helper before its child
            // views are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(rootView);

            nameText = itemView.findViewById(R.id.tv_service_report_name);
            lineView = itemView.findViewById(R.id.line_service_report);
            timeText = itemView.findViewById(R.id.tv_service_report_time);
            enterText = itemView.findViewById(R.id.tv_service_report_enter);
        }
    }
}
