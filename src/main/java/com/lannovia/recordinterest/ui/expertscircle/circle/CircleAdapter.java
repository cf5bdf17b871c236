/*
 * Binds circle records to rows showing avatar, title, subscriber count, owner and description.
 * When a search keyword is set through setKeyword, the title and owner name go through highlight
 * and are rendered as HTML, so every match is coloured. With a null or empty keyword both are
 * shown as plain text. The keyword is read on each bind, so only rows bound after setKeyword
 * reflect a change.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;

import java.util.List;

public class CircleAdapter extends BaseRecyclerAdapter<CirecleInfo> {

    /**
     * Null until setKeyword is called; null and empty both turn highlighting off.
     */
    private String keyword;

    public CircleAdapter(List<CirecleInfo> data) {
        super(data);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        CircleViewHolder viewHolder = (CircleViewHolder) holder;
        CirecleInfo info = dataList.get(position);

        ImageManager.loadUrlHead(viewHolder.avatar, info.getUheader());

        String title = info.getName();
        if (!TextUtils.isEmpty(keyword)) {
            // highlight matches the keyword literally and HTML-escapes the text around and in it,
            // so "$", "\" or markup characters are shown as typed. The match is case-sensitive.
            // E.g. "a" in "abca" wraps both a's in font tags. The result then goes through
            // Html.fromHtml, so only the added font tags are read as HTML.
            String targetStr = highlight(title, keyword);
            viewHolder.titleView.setText(Html.fromHtml(targetStr));
        } else {
            viewHolder.titleView.setText(title);
        }

        // Shows the record's like count after a fixed label, e.g. 12 gives "已订阅 12".
        viewHolder.countView.setText("已订阅 " + info.getLikes());

        String owner = info.getUnickname();
        if (!TextUtils.isEmpty(keyword)) {
            String targetStr = highlight(owner, keyword);
            // The owner label is fixed text outside the escaped part, so it is prepended after
            // highlighting.
            viewHolder.ownerView.setText(Html.fromHtml("圈主:" + targetStr));
        } else {
            viewHolder.ownerView.setText("圈主:" + owner);
        }

        viewHolder.descView.setText(info.getInfo());
    }

    /**
     * Requires a non-empty keyword, which onBindItem checks first. Each pass escapes the text up
     * to the next match, appends the coloured keyword and moves start past the match, so matches
     * never overlap. Example: "abcab" with "ab" gives a coloured "ab", then "c", then a coloured
     * "ab", then an empty tail.
     */
    private static String highlight(String text, String keyword) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int index;
        while ((index = text.indexOf(keyword, start)) != -1) {
            sb.append(TextUtils.htmlEncode(text.substring(start, index)))
                    .append("<font color='#e36b61'>").append(TextUtils.htmlEncode(keyword)).append("</font>");
            start = index + keyword.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(start)));
        return sb.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_experts_circle, null);
        return new CircleViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView titleView;
        private TextView countView;
        private TextView ownerView;
        private TextView descView;

        CircleViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.header_experts);
            titleView = itemView.findViewById(R.id.circle_title);
            countView = itemView.findViewById(R.id.circle_count);
            ownerView = itemView.findViewById(R.id.circle_username);
            descView = itemView.findViewById(R.id.circle_desc);
        }
    }
}
