/*
 * Binds each QuestionInfoNew to a card showing the asker, the question text (keyword-highlighted
 * when a keyword is set), the answerer, duration, listen count, price lines, a tag, an image grid
 * and a share button. Taps on play and on the answerer's avatar are passed on as positions to
 * listeners set by the host. Share is handled here from the item's own share data. The keyword and
 * the listeners are read on every bind, so changes only reach rows bound afterwards.
 */
package com.lannovia.recordinterest.ui.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 问答列表Adapter
 */
public class QuestionAdapter extends BaseRecyclerAdapter<QuestionInfoNew> {

    /**
     * While null, no play click handler is attached to rows.
     */
    private OnPlayVideoClickListener playClickListener;
    private OnHeaderClickListener headerClickListener;
    /**
     * When null or empty, text is shown as it is, with no highlighting.
     */
    private String keyword;

    public QuestionAdapter(List<QuestionInfoNew> list) {
        super(list);
    }

    /**
     * Receives the adapter position; the host indexes its own list with it.
     */
    public interface OnPlayVideoClickListener {
        void onPlayVideoClick(int position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position) {
        final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

        // Only the current last row hides its divider. When more rows are appended, the old last
        // row shows its line again only once it is rebound.
        if (position == data.size() - 1) {
            //最后一个问答隐藏线
            viewHolder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        final QuestionInfoNew qin = data.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, qin.getUheader());
        viewHolder.timeText.setText(qin.getCreated());
        String question = qin.getInfo();
        String name = qin.getUnickname();
        // Highlighting applies to both the question text and the asker's nickname, and only when a
        // keyword is set.
        if (!TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(question)) {
                // The keyword is matched literally and inserted as plain replacement text. The
                // result is then parsed as HTML. For example,
                // keyword "猫" turns "我的猫" into "我的<font color='#e36b61'>猫</font>".
                String newString = question.replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color='#e36b61'>" + keyword + "</font>"));
                viewHolder.contentText.setText(Html.fromHtml(newString));
            } else {
                viewHolder.contentText.setText(question);
            }

            if (!TextUtils.isEmpty(name)) {
                // The nickname gets the same literal match and red font wrapping as the question
                // text.
                String newName = name.replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color='#e36b61'>" + keyword + "</font>"));
                viewHolder.userName.setText(Html.fromHtml(newName));
            } else {
                viewHolder.userName.setText(name);
            }
        } else {
            viewHolder.contentText.setText(question);
            viewHolder.userName.setText(name);
        }

        ImageManager.loadUrlHead(viewHolder.answerHeaderImage, qin.getTeacherheader());
        // The " | " separator sits between the answerer's name and the position shown next to it.
        viewHolder.answerUserName.setText(qin.getTeachername() + " | ");
        viewHolder.answerUserDesc.setText(qin.getTposition());
        viewHolder.answerSeconds.setText(DateUtil.secondToMinite(qin.getSecond()));
        viewHolder.listenerCount.setText(qin.getShowtimes());

        //是否已购买偷听权限
        if ("1".equals(qin.getIsbuy())) {
            //隐藏按钮UI
            String str = "价值¥" + qin.getQprice();
            // A bought item shows one line, for example "价值¥9.9", and hides the second line.
            // getNewString gets the full text, the "¥9.9" part and the main red colour.
            SpannableStringBuilder spannableStringBuilder = TextColorUtils.getNewString(str, "¥" + qin.getQprice(),
                    MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            viewHolder.priceText1.setText(spannableStringBuilder);
            viewHolder.priceText2.setVisibility(View.GONE);
        } else {
            //价格
            String str = "价值¥" + qin.getQprice() + ",";
            SpannableStringBuilder spannableStringBuilder = TextColorUtils.getNewString(str, "¥" + qin.getQprice(),
                    MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            // priceText2 is set visible below because a recycled holder may have been hidden while
            // bound to a bought row.
            viewHolder.priceText1.setText(spannableStringBuilder);

            // 当前
            viewHolder.priceText2.setVisibility(View.VISIBLE);
            String nowPriceStr = "当前¥" + qin.getNowprice() + "听";
            SpannableStringBuilder nowPriceSpan = TextColorUtils.getNewString(nowPriceStr, "¥" + qin.getNowprice(),
                    MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            viewHolder.priceText2.setText(nowPriceSpan);

        }
        // The button shows getPrice, a field separate from qprice and nowprice.
        viewHolder.answerButtonText.setText(qin.getPrice());

        // The listener holds the position given to this bind, so the host must rebind rows, as
        // notifyDataSetChanged does, when positions shift.
        if (playClickListener != null) {
            viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated quick taps are dropped.
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    playClickListener.onPlayVideoClick(position);
                }
            });
        }

        // Both branches set both the text and the background, so a recycled holder never keeps
        // another row's tag.
        if ("1".equals(qin.getTcontract())) {
            viewHolder.tagText.setText("签约");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.tagText.setText("认证");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        if (headerClickListener != null) {
            viewHolder.answerHeaderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    headerClickListener.onHeaderClick(position);
                }
            });
        }

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                // The share board is shown on whichever activity is on top of
                // ActivityStackManager, cast to BaseActivity. The share fields are read at tap
                // time.
                new ShareUtil((BaseActivity) ActivityStackManager.getInstance().getTopActivity(),
                        qin.getShare().getSharelink(),
                        qin.getShare().getShareTitle(),
                        qin.getShare().getSharePic(),
                        qin.getShare().getShareContent(),
                        qin.getShare().getFriendCircle(),
                        qin.getShare().getFriendCirclePic()).showShareBoard(false);
            }
        });

        // A null or empty picture list hides the grid.
        if (qin.getPics() != null && qin.getPics().size() > 0) {
            viewHolder.imageRecycler.setVisibility(View.VISIBLE);
            viewHolder.imageRecycler.setAdapter(new ImageAdapter(qin.getPics(), true));
            // The decoration is added only once per holder, because addItemDecoration stacks each
            // one added and spacing would grow on every rebind.
            if (viewHolder.spacingDecoration == null) {
                viewHolder.spacingDecoration = new GridSpacingItemDecoration(3, 10, false);
                viewHolder.imageRecycler.addItemDecoration(viewHolder.spacingDecoration);
            }
        } else {
            viewHolder.imageRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent.
        View view = View.inflate(parent.getContext(), R.layout.adapter_question, null);
        return new QuestionViewHolder(view);
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        private ImageView shareButton;
        private CircleImageView headerImage;
        private TextView userName;
        private TextView timeText;
        private TextView contentText;
        private ImageView answerHeaderImage;
        private TextView answerUserName;
        private TextView answerUserDesc;
        private TextView answerSeconds;
        private TextView answerButtonText;
        private AutoRelativeLayout videoButton;
        private TextView listenerCount;
        private TextView tagText;
        private TextView priceText1, priceText2;
        private View dividerLine;
        private RecyclerView imageRecycler;
        private GridSpacingItemDecoration spacingDecoration;

        QuestionViewHolder(View itemView) {
            super(itemView);

            headerImage = itemView.findViewById(R.id.question_header);
            shareButton = itemView.findViewById(R.id.question_share);
            userName = itemView.findViewById(R.id.question_username);
            timeText = itemView.findViewById(R.id.question_time);
            contentText = itemView.findViewById(R.id.question_content);
            answerHeaderImage = itemView.findViewById(R.id.answer_header);
            listenerCount = itemView.findViewById(R.id.answer_listener_count);
            answerUserName = itemView.findViewById(R.id.answer_username);
            answerUserDesc = itemView.findViewById(R.id.answer_userdesc);
            answerSeconds = itemView.findViewById(R.id.answer_seconds);
            videoButton = itemView.findViewById(R.id.btn_video);
            answerButtonText = itemView.findViewById(R.id.answer_btn_text);
            tagText = itemView.findViewById(R.id.tv_tag);
            priceText1 = itemView.findViewById(R.id.tv_price_1);
            priceText2 = itemView.findViewById(R.id.tv_price_2);
            dividerLine = itemView.findViewById(R.id.view_question_line);
            imageRecycler = itemView.findViewById(R.id.recycler_img);
            // Three columns, matching the span count of 3 given to GridSpacingItemDecoration in
            // onBind.
            imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    /**
     * 设置需要搜索的关键词
     */
    public void setKeyword(String keyword) {
        // Rows already bound keep their old highlighting until they are bound again.
        this.keyword = keyword;
    }

    public void setOnPlayVideoClickListener(OnPlayVideoClickListener listener) {
        // Should be set before rows are bound; onBind attaches it only when it is non-null.
        this.playClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        // Like the play listener, it is attached only to rows bound while it is non-null.
        this.headerClickListener = listener;
    }
}
