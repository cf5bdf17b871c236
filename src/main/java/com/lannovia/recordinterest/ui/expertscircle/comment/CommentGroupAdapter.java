/*
 * Binds top-level comments: avatar, name, text and time, a badge chosen from a status string, and
 * a nested list of replies drawn by a fresh CommentChildAdapter in expanded mode. Clicks on a
 * row's comment button and on any of its replies are forwarded to the single CommentActionListener
 * set through setOnCommentBtnClickListener. Until a listener is set, those clicks do nothing.
 */
package com.lannovia.recordinterest.ui.expertscircle.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CommentChild;
import com.lannovia.recordinterest.model.bean.CommentGroup;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CommentGroupAdapter extends BaseRecyclerAdapter<CommentGroup> {

    /**
     * Read at click time rather than at bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    private CommentActionListener commentListener;

    public CommentGroupAdapter(List<CommentGroup> models) {
        super(models);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;

        final CommentGroup commentGroup = dataList.get(position);

        ImageManager.loadUrlHead(groupHolder.headerImage, commentGroup.getUheader());
        groupHolder.nameText.setText(commentGroup.getUnickname());
        groupHolder.contentText.setText(commentGroup.getInfo());
        groupHolder.timeText.setText(commentGroup.getCreated());

        // Status is matched as a String; "0" hides the badge, "1" and "2" show it with different
        // text and background. A null status throws here because a String switch dereferences its
        // value.
        switch (commentGroup.getStatus()) {
            case "0":
                groupHolder.tagText.setVisibility(View.GONE);
                break;
            case "1":
                groupHolder.tagText.setVisibility(View.VISIBLE);
                groupHolder.tagText.setText("签约");
                groupHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
                break;
            case "2":
                groupHolder.tagText.setVisibility(View.VISIBLE);
                groupHolder.tagText.setText("认证");
                groupHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
                break;
            // Any other value leaves the badge's visibility, text and background exactly as the
            // holder's previous bind left them.
            default:
                break;
        }

        // getChildList must not be null; an empty list hides the whole reply block.
        if (commentGroup.getChildList().size() > 0) {
            groupHolder.childLayout.setVisibility(View.VISIBLE);

            // A new child adapter is created on every bind, with expanded set to true so replies
            // show up to 100 lines, and its click listener is attached to that new instance.
            CommentChildAdapter childAdapter = new CommentChildAdapter(commentGroup.getChildList(), true);
            groupHolder.childRecycler.setAdapter(childAdapter);
            // The inner position parameter is the reply's index in the child list and shadows the
            // outer row position.
            childAdapter.setOnItemClickListener(new OnItemClickListener<CommentChild>() {
                @Override
                public void onItemClick(View view, int position, CommentChild object) {
                    if (commentListener != null) {
                        commentListener.onChildCommentClick(object);
                    }
                }
            });
        } else {
            groupHolder.childLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so the button always refers to the commentGroup
        // captured for the row now shown.
        groupHolder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onGroupCommentClick(commentGroup);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_comment_group, null);
        return new GroupViewHolder(view);
    }

    public void setOnCommentBtnClickListener(CommentActionListener listener) {
        commentListener = listener;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView nameText;
        private TextView tagText;
        private TextView contentText;
        private TextView timeText;

        private ImageView commentButton;

        private AutoRelativeLayout childLayout;
        private RecyclerView childRecycler;

        GroupViewHolder(View itemView) {
            super(itemView);

            childLayout = itemView.findViewById(R.id.layout_child);
            childRecycler = itemView.findViewById(R.id.recycler_child);
            // The layout manager is created once per holder, not per bind; focus is turned off so
            // the inner list does not take focus within the outer one.
            childRecycler.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            childRecycler.setFocusable(false);

            headerImage = itemView.findViewById(R.id.img_header);
            nameText = itemView.findViewById(R.id.tv_name);
            tagText = itemView.findViewById(R.id.tv_tag);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            commentButton = itemView.findViewById(R.id.btn_comment_group);
        }
    }

    /**
     * 监听
     */
    public interface CommentActionListener {

        // 评论
        void onGroupCommentClick(CommentGroup object);

        // 回复
        void onChildCommentClick(CommentChild object);
    }

}
