/*
 * Binds each answer record to a row showing the answering teacher, optional text, a star score, a
 * voice player, an image grid and a supplementary reason. onBindItem reads the item at the given
 * position from the inherited dataList and sets each section's visibility from which fields are
 * empty or set. Taps on the player and on the pingjia button are not handled here. They are passed
 * on as positions to the two listener interfaces, which a host registers through the setters.
 */
package com.lannovia.recordinterest.ui.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class AnswerAdapter extends BaseRecyclerAdapter<AnswerInfo> {

    private PlayClickListener playClickListener;
    private PingjiaClickListener pingjiaClickListener;
    /**
     * When true, onBindItem shows the pingjia button only for answers without a star. When false,
     * this adapter never touches the button's visibility.
     */
    private boolean showPingjia = false;

    public AnswerAdapter(List<AnswerInfo> list, boolean showPingjia) {
        super(list);
        this.showPingjia = showPingjia;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        AnswerInfo answerInfo = dataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, answerInfo.getTeacherheader());
        // Content is hidden for null or empty text, but the text is still set below in either
        // case.
        if (TextUtils.isEmpty(answerInfo.getInfo())) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
        }
        viewHolder.content.setText(answerInfo.getInfo());
        viewHolder.username.setText(answerInfo.getTeachername());
        viewHolder.userDesc.setText(answerInfo.getTposition());
        // A star that is null, empty or "0" counts as unrated and hides the score row. Otherwise
        // it is parsed as an int, so "4" passes 4 to setCountSelected. Text that is not a whole
        // number makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(answerInfo.getStar()) && !"0".equals(answerInfo.getStar())) {
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            int score = Integer.parseInt(answerInfo.getStar());
            viewHolder.ratingBar.setCountSelected(score);
        } else {
            viewHolder.scoreLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(answerInfo.getVoice())) {
            viewHolder.playerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.playerLayout.setVisibility(View.VISIBLE);
        }
        // The grid is shown only when the answer has at least one picture; a null or empty list
        // hides it.
        if (answerInfo.getPics() != null && answerInfo.getPics().size() > 0) {
            // With a null context no layout manager is set here, and the grid keeps whatever
            // manager an earlier bind gave it.
            if (context != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                viewHolder.imageRecycler.setLayoutManager(gridLayoutManager);
            }
            viewHolder.imageRecycler.setVisibility(View.VISIBLE);
            ImageAdapter adapter = null;
            // The image adapter gets true only when isbuy is exactly "1". Any other value, null
            // included, gets false.
            if (("1").equals(answerInfo.getIsbuy())) {
                adapter = new ImageAdapter(answerInfo.getPics(), true);
            } else {
                adapter = new ImageAdapter(answerInfo.getPics(), false);
            }
            viewHolder.imageRecycler.setAdapter(adapter);
            // Holders are recycled and RecyclerView keeps every decoration added to it, so adding
            // one on every bind would stack the spacing. The holder remembers the first decoration
            // it added, and later binds skip this step.
            if (viewHolder.spacingDecoration == null) {
                GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, 10, false);
                viewHolder.imageRecycler.addItemDecoration(gridSpacingItemDecoration);
                viewHolder.spacingDecoration = gridSpacingItemDecoration;
            }
        } else {
            viewHolder.imageRecycler.setVisibility(View.GONE);
        }
        // A bought answer shows a fixed label on the button; otherwise the button shows the price
        // string as given.
        if (("1").equals(answerInfo.getIsbuy())) {
            viewHolder.playButtonText.setText("点击播放");
        } else {
            viewHolder.playButtonText.setText(answerInfo.getPrice());
        }
        viewHolder.listenerCount.setText(answerInfo.getShowtimes());
        // The voice length in seconds is formatted through DateUtil.secondToMinite before it is
        // shown.
        viewHolder.seconds.setText(DateUtil.secondToMinite(answerInfo.getSecond()));
        // Both click handlers report the position captured at bind time, not the item, so a
        // listener looks the item up in its own copy of the list.
        viewHolder.playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onPlayClick(position);
                }
            }
        });
        // This star check matches the score row: a rated answer hides the button and an unrated
        // one shows it.
        if (showPingjia) {
            if (!TextUtils.isEmpty(answerInfo.getStar()) && !"0".equals(answerInfo.getStar())) {
                viewHolder.pingjiaButton.setVisibility(View.GONE);
            } else {
                viewHolder.pingjiaButton.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.pingjiaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pingjiaClickListener != null) {
                    pingjiaClickListener.onPingjiaClick(position);
                }
            }
        });
        // The reason is prefixed with a label. The full string, the label and a color resource are
        // handed to TextColorUtils.getNewString, and the color is read through the application
        // context rather than the row's view.
        if (!TextUtils.isEmpty(answerInfo.getAddreason())) {
            viewHolder.addReason.setVisibility(View.VISIBLE);
            String s = "补充理由: " + answerInfo.getAddreason();
            String first = "补充理由:";
            viewHolder.addReason.setText(TextColorUtils.getNewString(s, first, MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));
        } else {
            viewHolder.addReason.setVisibility(View.GONE);
        }
        // Only a tcontract of "1" gets the red tag and its label; every other value, null
        // included, gets the blue tag.
        if ("1".equals(answerInfo.getTcontract())) {
            viewHolder.teacherTag.setText("签约");
            viewHolder.teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.teacherTag.setText("认证");
            viewHolder.teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_detail_buchong, null);
        return new AnswerViewHolder(view);
    }

    /**
     * Looks up the row's views once at creation and also holds the spacing decoration added to its
     * image grid, so each bind only sets values.
     */
    private static class AnswerViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView username;
        private TextView userDesc;
        private TextView listenerCount;
        private TextView content;
        private XLHRatingBar ratingBar;
        private RecyclerView imageRecycler;
        private AutoRelativeLayout playerLayout;
        private TextView playButtonText;
        private AutoLinearLayout scoreLayout;
        private TextView seconds;
        private TextView pingjiaButton;
        private TextView addReason;
        private TextView teacherTag;
        private GridSpacingItemDecoration spacingDecoration;

        AnswerViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.answer_header);
            username = view.findViewById(R.id.answer_username);
            userDesc = view.findViewById(R.id.answer_userdesc);
            listenerCount = view.findViewById(R.id.answer_listener_count);
            content = view.findViewById(R.id.answer_content);
            ratingBar = view.findViewById(R.id.answer_ratingbar);
            imageRecycler = view.findViewById(R.id.recycler_img);
            playerLayout = view.findViewById(R.id.layout_player);
            playButtonText = view.findViewById(R.id.answer_btn_text);
            scoreLayout = view.findViewById(R.id.score_layout);
            seconds = view.findViewById(R.id.answer_seconds);
            pingjiaButton = view.findViewById(R.id.btn_pingjia);
            addReason = view.findViewById(R.id.tv_buchongliyou);
            teacherTag = view.findViewById(R.id.tv_teacher_tag);
        }
    }

    public void setonPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public interface PlayClickListener {
        void onPlayClick(int position);
    }

    public void setonPingjiaClickListener(PingjiaClickListener pingjiaClickListener) {
        this.pingjiaClickListener = pingjiaClickListener;
    }

    public interface PingjiaClickListener {
        void onPingjiaClick(int position);
    }
}
