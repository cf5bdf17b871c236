/*
 * Shows circle entries as rows with a title, the owner's nickname, a subscription count and a
 * cover image. onCreateViewHolder inflates the row layout and wraps it in HomeCircleViewHolder,
 * which caches the child views. bindItem fills those views from the CirecleInfo at the given
 * position in the base adapter's list.
 */
package com.lannovia.recordinterest.ui.found;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.RoundRectImageView;

import java.util.List;

public class HomeCircleAdapter extends BaseRecyclerAdapter<CirecleInfo> {

    public HomeCircleAdapter(List<CirecleInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        HomeCircleViewHolder cView = (HomeCircleViewHolder) holder;
        CirecleInfo cInfo = list.get(position);
        cView.titleView.setText(cInfo.getName());
        // The labels are joined to the values by string concatenation, so a null nickname or like
        // count shows up as the text "null".
        cView.usernameView.setText("圈主 " + cInfo.getUnickname());
        cView.countView.setText("已订阅 " + cInfo.getLikes());
        // The cover comes from the entry's pic URL and is loaded through the shared ImageManager.
        ImageManager.loadUrlImage(cView.picView, cInfo.getPic());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_home_circle, null);
        return new HomeCircleViewHolder(view);
    }

    class HomeCircleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;//标题
        private TextView descView;//描述
        private TextView usernameView;//用户名
        private TextView countView;//已订阅数
        private RoundRectImageView picView;//封面

        /**
         * Looks up all five views once per holder; bindItem then only sets their contents.
         */
        HomeCircleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.circle_title);
            descView = view.findViewById(R.id.circle_desc);
            usernameView = view.findViewById(R.id.tv_username);
            countView = view.findViewById(R.id.tv_count);
            picView = view.findViewById(R.id.iv_pic);
        }
    }
}
