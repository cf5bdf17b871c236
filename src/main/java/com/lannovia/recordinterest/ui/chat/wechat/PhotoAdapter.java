/*
 * Binds a list of local image paths into a photo picker grid, where the entry "canAdd" renders as
 * an add tile instead of a photo. Clicks are reported through OnPhotoActionListener for add and
 * delete and OnPhotoSeeListener for viewing a photo. Click handlers are attached only while
 * binding and only when the matching listener is non-null, so listeners set after items are bound
 * take effect only on the next bind.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter<String> {

    private OnPhotoActionListener delListener;
    private OnPhotoSeeListener seeListener;

    public void setOnDelBtnClickListener(OnPhotoActionListener listener) {
        this.delListener = listener;
    }

    public void setOnSeeClickListener(OnPhotoSeeListener seeListener) {
        this.seeListener = seeListener;
    }

    /**
     * Receives delete taps on photo items and taps on the add tile.
     */
    public interface OnPhotoActionListener {
        void onDeleteClick(int position);

        void onAddClick();
    }

    public interface OnPhotoSeeListener {
        void onSeeClick(String path);
    }

    public PhotoAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        final String path = dataList.get(position);
        // Exact match on the sentinel string; any other value is treated as a local image path.
        if ("canAdd".equals(path)) {
            viewHolder.imgPhoto.setImageResource(R.drawable.jia2);
            viewHolder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.imgPhoto.setBackgroundResource(R.drawable.rectangle_slide_e0e0e0);

            // The add tile has no delete button, and its tap goes to onAddClick.
            viewHolder.btnDel.setVisibility(View.GONE);
            if (delListener != null) {
                viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delListener.onAddClick();
                    }
                });
            }
        } else {
            viewHolder.btnDel.setVisibility(View.VISIBLE);
            // The scale type is set again because a recycled holder may come from the add tile,
            // which uses CENTER.
            viewHolder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.loadLocalImage(viewHolder.imgPhoto, path);
            if (delListener != null) {
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the index this item had in dataList when it was bound.
                        delListener.onDeleteClick(position);
                    }
                });
            }
            if (seeListener != null) {
                viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        seeListener.onSeeClick(path);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row view is created with no parent layout params.
        View item = View.inflate(parent.getContext(), R.layout.adapter_select_photo, null);
        return new PhotoViewHolder(item);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPhoto;
        private ImageView btnDel;

        public PhotoViewHolder(View item) {
            super(item);
            imgPhoto = item.findViewById(R.id.img_photo);
            btnDel = item.findViewById(R.id.btn_del);
        }
    }
}
