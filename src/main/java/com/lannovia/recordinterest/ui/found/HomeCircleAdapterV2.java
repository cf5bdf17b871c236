/*
 * Shows circle entries in the subscription row layout, with a title, a yearly price, a position
 * line, the owner's nickname and an image. onCreateViewHolder inflates that layout and wraps it in
 * HomeCircleV2ViewHolder, which caches the views. bindItem fills them from the CirecleInfo at the
 * given position.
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

public class HomeCircleAdapterV2 extends BaseRecyclerAdapter<CirecleInfo> {

    public HomeCircleAdapterV2(List<CirecleInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        HomeCircleV2ViewHolder cView = (HomeCircleV2ViewHolder) holder;
        CirecleInfo cInfo = list.get(position);
        cView.titleView.setText(cInfo.getName());
        // A price of 199 is shown as "¥199/年". The value is joined as is, with no rounding or
        // formatting.
        cView.priceView.setText("¥" + cInfo.getPrice() + "/年");
        cView.descView.setText(cInfo.getTposition());
        cView.usernameView.setText("圈主: " + cInfo.getUnickname());
        // The image comes from the owner's header URL, not from the pic field that
        // HomeCircleAdapter uses.
        ImageManager.loadUrlImage(cView.picView, cInfo.getUheader());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_subscribe, null);
        return new HomeCircleV2ViewHolder(view);
    }

    class HomeCircleV2ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;//标题
        private TextView priceView;//价格
        private TextView descView;//描述
        private TextView usernameView;//用户名
        private RoundRectImageView picView;//封面

        HomeCircleV2ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.circle_title);
            priceView = view.findViewById(R.id.circle_price);
            descView = view.findViewById(R.id.circle_desc);
            usernameView = view.findViewById(R.id.tv_username);
            picView = view.findViewById(R.id.iv_pic);
        }
    }

}
