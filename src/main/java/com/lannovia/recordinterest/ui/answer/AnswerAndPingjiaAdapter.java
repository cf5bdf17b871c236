/*
 * Binds answer records to a simpler row that shows a header image, the content text and a star
 * rating on a standard RatingBar. Each bind reads the item at the position from the inherited
 * dataList, loads the header image, sets the content and then sets or clears the rating.
 */
package com.lannovia.recordinterest.ui.answer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

public class AnswerAndPingjiaAdapter extends BaseRecyclerAdapter<AnswerInfo> {

    public AnswerAndPingjiaAdapter(List<AnswerInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below, which creates only
        // PingjiaViewHolder.
        PingjiaViewHolder viewHolder = (AnswerAndPingjiaAdapter.PingjiaViewHolder) holder;
        AnswerInfo pingjiaBean = dataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, "");

        viewHolder.content.setText(pingjiaBean.getInfo());

        // An empty star clears the rating bar. A non-empty star is parsed as an int, for
        // example "4" sets the rating to 4.
        if (!TextUtils.isEmpty(pingjiaBean.getStar())) {
            int score = Integer.parseInt(pingjiaBean.getStar());
            viewHolder.ratingBar.setRating(score);
        } else {
            viewHolder.ratingBar.setRating(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_detail, null);
        return new AnswerAndPingjiaAdapter.PingjiaViewHolder(view);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. It looks
     * up the row's views by id once, at creation.
     */
    class PingjiaViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView username;
        private TextView userDesc;
        private TextView listenerCount;
        private TextView content;
        private RatingBar ratingBar;

        PingjiaViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.answer_header);
            username = view.findViewById(R.id.answer_username);
            userDesc = view.findViewById(R.id.answer_userdesc);
            listenerCount = view.findViewById(R.id.answer_listener_count);
            content = view.findViewById(R.id.answer_content);
            ratingBar = view.findViewById(R.id.answer_ratingbar);
        }
    }
}
