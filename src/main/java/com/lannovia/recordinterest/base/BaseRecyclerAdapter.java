package com.lannovia.recordinterest.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView适配器基类
 * <p>
 * Holds the list the subclasses bind from (under the names they read it by: dataList, data, list,
 * mDataList), fills context/mContext from the RecyclerView it is attached to, and reports a tap on
 * a row to the OnItemClickListener with the row's position and item. Each subclass binds its rows
 * in one of the bind hooks below; all of them are called for every row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected Context mContext;

    // 同一个数据集合
    protected List<T> dataList;
    protected List<T> data;
    protected List<T> list;
    protected List<T> mDataList;

    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
        this.data = dataList;
        this.list = dataList;
        this.mDataList = dataList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A context given by the subclass's constructor is kept.
        if (context == null) {
            context = recyclerView.getContext();
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            // Set before the bind hooks, so a subclass can still put its own listener on the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && position < dataList.size()) {
                        onItemClickListener.onItemClick(v, position, dataList.get(position));
                    }
                }
            });
        }
        bindData(holder, position);
        bindItem(holder, position);
        bindItemView(holder, position);
        bindItemViewHolder(holder, position);
        onBind(holder, position);
        onBindHolder(holder, position);
        onBindItem(holder, position);
        onBindItemViewHolder(holder, position);
    }

    protected void bindData(RecyclerView.ViewHolder holder, int position) {
    }

    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
    }

    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
    }

    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBind(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T model);
    }
}
