/*
 * Shows teachers as avatar-and-name cells, each with a check mark that can be toggled. Check state
 * lives in a map from list position to Boolean. The constructor fills it with false for every
 * position present at that time. toggleChecked flips one entry and redraws, and getCheckedMap
 * exposes the map itself so callers can read which positions are selected.
 */
package com.lannovia.recordinterest.ui.ask;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherImgAdapter extends BaseRecyclerAdapter<TeacherInfo> {

    /**
     * Keyed by adapter position, not by teacher, and seeded only in the constructor; every
     * position that gets bound needs an entry because the value is unboxed when read.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    public TeacherImgAdapter(List<TeacherInfo> list) {
        super(list);
        // Example: a list of 3 teachers gives {0=false, 1=false, 2=false}, so no cell starts
        // checked.
        for (int i = 0; i < list.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        TeacherInfo item = dataList.get(position);

        ImageManager.loadUrlHead(viewHolder.avatarView, item.getUheader());
        viewHolder.nameView.setText(item.getUnickname());

        // The Boolean is unboxed here, which relies on the constructor having seeded this
        // position.
        if (checkedMap.get(position)) {
            viewHolder.checkedTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedTag.setVisibility(View.GONE);
        }
    }

    /**
     * 切换勾选状态
     *
     * @param position 索引
     */
    public void toggleChecked(int position) {
        // Example: toggling position 1 twice gives true and then false again; the full redraw
        // updates the check mark on every visible row.
        checkedMap.put(position, !checkedMap.get(position));
        notifyDataSetChanged();
    }

    /**
     * 获取勾选的集合
     *
     * @return Map
     */
    public Map<Integer, Boolean> getCheckedMap() {
        // The live map is returned, so changes made by the caller alter what the next bind shows.
        return checkedMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_teacher_img, null);
        return new TeacherViewHolder(view);
    }

    /**
     * Caches the three child views once per cell so onBindItem does not repeat the lookups.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private ImageView checkedTag;
        private TextView nameView;

        TeacherViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_teacher);
            checkedTag = itemView.findViewById(R.id.iv_checkedtag);
            nameView = itemView.findViewById(R.id.tv_teachername);
        }

    }
}
