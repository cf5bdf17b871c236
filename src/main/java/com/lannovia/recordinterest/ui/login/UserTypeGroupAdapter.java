/*
 * Binds each UserType to a row with its picture, name and childStr summary, used for the identity
 * list in UserTypeListActivity. BaseRecyclerAdapter supplies dataList and the click listener, and
 * GroupViewHolder caches the row's three views.
 */
package com.lannovia.recordinterest.ui.login;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.UserType;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

/**
 * 用户身份一级菜单适配器
 */
public class UserTypeGroupAdapter extends BaseRecyclerAdapter<UserType> {

    /**
     * 构造方法初始化list数据用于显示
     *
     * @param dataSource 传入需要显示的list
     */
    public UserTypeGroupAdapter(List<UserType> dataSource) {
        super(dataSource);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        UserType userType = dataList.get(position);

        // INVISIBLE rather than GONE keeps the image's space, so rows with and without a picture
        // keep their text aligned.
        if (TextUtils.isEmpty(userType.getPic())) {
            groupHolder.imgType.setVisibility(View.INVISIBLE);
        } else {
            // It is set back to VISIBLE explicitly because a recycled holder may still carry the
            // hidden state from an earlier row.
            groupHolder.imgType.setVisibility(View.VISIBLE);
            ImageManager.loadUrlImage(groupHolder.imgType, userType.getPic());
        }
        groupHolder.tvTypeName.setText(userType.getName());
        // The description shows childStr, the same value UserTypeListActivity passes on as
        // typeDesc.
        groupHolder.tvTypeDesc.setText(userType.getChildStr());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied to the
        // row.
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_usertype, null);
        return new GroupViewHolder(itemView);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgType;
        private TextView tvTypeName;
        private TextView tvTypeDesc;

        GroupViewHolder(View itemView) {
            super(itemView);

            imgType = itemView.findViewById(R.id.img_type);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            tvTypeDesc = itemView.findViewById(R.id.tv_type_desc);
        }
    }
}
