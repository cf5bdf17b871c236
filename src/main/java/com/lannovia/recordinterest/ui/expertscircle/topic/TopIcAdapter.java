/*
 * Binds each TopicInfo row of a topic list: author avatar, optional host or guest badge, title and
 * text with keyword highlighting, view count, like state and names, image grid, nested comments,
 * voice row and attached document row. Clicks on the like, comment, avatar and voice views are
 * passed to the host through three listener interfaces as the adapter position. Document taps are
 * handled here and open a file viewer only when isbuy is "1". The keyword is read at bind time, so
 * setKeyword changes only rows bound after it is called.
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;
import com.lannovia.recordinterest.ui.expertscircle.comment.CommentChildAdapter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.lannovia.recordinterest.widget.ExpandTextView;
import com.lannovia.recordinterest.widget.PraiseListView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class TopIcAdapter extends BaseRecyclerAdapter<TopicInfo> {

    private OnBtnClickListener btnClickListener;
    private OnHeaderClickListener headerClickListener;
    private OnVideoLayoutClickListener videoClickListener;
    /**
     * When false, onBind never touches the title's compound drawables.
     */
    private boolean showHostBadge;
    /**
     * Null or empty means titles and content are shown without highlighting.
     */
    private String keyword;

    public TopIcAdapter(Context context, List<TopicInfo> data, boolean showHostBadge) {
        super(data);
        this.showHostBadge = showHostBadge;
        // Stored for the document click handlers, which start the file viewer from this context.
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_topic, null);
        return new TopicViewHolder(view);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder viewHolder, final int position) {
        final TopicViewHolder holder = (TopicViewHolder) viewHolder;
        final TopicInfo info = mDataList.get(position);
        //头像
        ImageManager.loadUrlHead(holder.headerImage, info.getUheader());
        // ishost "1" gets one badge; any other value, including null, gets the other. Both sit at
        // the title's right edge with 4 px padding.
        if (showHostBadge) {
            if ("1".equals(info.getIshost())) {
                Drawable icon = MyApplication.getContext().getResources().getDrawable(R.drawable.quanzhu);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                holder.titleText.setCompoundDrawablePadding(4);
            } else {
                Drawable icon = MyApplication.getContext().getResources().getDrawable(R.drawable.jiabin);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                holder.titleText.setCompoundDrawablePadding(4);
            }
        }
        //时间
        holder.timeText.setText(info.getCreated());
        //内容
        String content = info.getInfo();
        String title = info.getName();
        // replace matches keyword as literal text, and the replacement is inserted literally.
        // Each match is wrapped in a colored font tag, and the
        // result is rendered with Html.fromHtml, so any markup already in content or title is
        // interpreted too. Without a keyword, the text is set as plain text.
        if (!TextUtils.isEmpty(keyword)) {
            content = content.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            holder.expandText.setText(Html.fromHtml(content));
            title = title.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            holder.titleText.setText(Html.fromHtml(title));
        } else {
            holder.expandText.setText(content);
            holder.titleText.setText(title);
        }
        holder.seeCountText.setText(info.getSeecount() + "人浏览");
        //点赞
        if ("1".equals(info.getIszan())) {
            holder.zanIcon.setImageResource(R.drawable.zan_xz);
        } else {
            holder.zanIcon.setImageResource(R.drawable.zan);
        }
        // Attached on every bind and checks for a listener at click time, while the comment,
        // avatar and voice handlers below are attached only if their listener was already set at
        // bind time.
        holder.zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickListener != null) {
                    btnClickListener.onZanClick(position);
                }
            }
        });
        //图片
        ImageAdapter adapter = new ImageAdapter(info.getPics(), "1".equals(info.getIsbuy()));
        holder.imageRecycler.setAdapter(adapter);
        //评论
        if (info.getCommlist().size() > 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.zanDivider.setVisibility(View.VISIBLE);
            CommentChildAdapter childAdapter = new CommentChildAdapter(info.getCommlist(), false);
            holder.commentRecycler.setAdapter(childAdapter);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
            holder.zanDivider.setVisibility(View.INVISIBLE);
        }
        // The more-comments link appears only above three comments: four comments show it, three
        // do not.
        if (info.getCommlist().size() > 3) {
            holder.lookMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.lookMoreText.setVisibility(View.GONE);
        }
        //显示赞列表
        List<String> list = info.getZanlist();
        // Visibility depends on the names list, while the number shown comes from zancount.
        // Integer.parseInt throws if zancount is not numeric.
        if (list.size() > 0) {
            int count = Integer.parseInt(info.getZancount());
            holder.zanLayout.setVisibility(View.VISIBLE);
            holder.praiseList.setPraiseData(list, count);
        } else {
            holder.zanLayout.setVisibility(View.GONE);
        }
        //评论按钮
        if (btnClickListener != null) {
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnClickListener.onCommentClick(position);
                }
            });
        }
        //头像点击
        if (headerClickListener != null) {
            holder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerClickListener.onHeaderClick(position);
                }
            });
        }

        // A non-empty voice field shows the play row with its length formatted from the second
        // field.
        if (!TextUtils.isEmpty(info.getVoice())) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.answerText.setText("点击播放");
            holder.answerSeconds.setText(DateUtil.secondToMinite(info.getSecond()));
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
        // The document row is shown only when file, size, name and type are all non-empty. A type
        // other than the listed extensions shows no icon.
        if (TextUtils.isEmpty(info.getFile()) || TextUtils.isEmpty(info.getFilesize()) ||
                TextUtils.isEmpty(info.getFilename()) || TextUtils.isEmpty(info.getFiletype())) {
            holder.documentLayout.setVisibility(View.GONE);
        } else {
            String str = info.getFiletype();
            // String switch is case-sensitive, so "PDF" or "Docx" falls to the default and shows
            // no icon.
            switch (str) {
                case "doc":
                case "docx":
                    holder.documentIcon.setImageResource(R.drawable.word);
                    break;
                case "ppt":
                case "pptx":
                    holder.documentIcon.setImageResource(R.drawable.ppt);
                    break;
                case "xls":
                case "xlsx":
                    holder.documentIcon.setImageResource(R.drawable.excle);
                    break;
                case "pdf":
                    holder.documentIcon.setImageResource(R.drawable.pdf);
                    break;
                case "txt":
                    holder.documentIcon.setImageResource(R.drawable.txt);
                    break;
                default:
                    holder.documentIcon.setImageDrawable(null);
                    break;
            }
            holder.documentNameText.setText(info.getFilename());
            // The name, icon and whole row share the same click rule, so a tap anywhere on the
            // document row behaves the same.
            holder.documentNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(),
                                info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });
            holder.documentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(),
                                info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });
            holder.documentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(),
                                info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });

            holder.documentLayout.setVisibility(View.VISIBLE);
        }
        if (videoClickListener != null) {
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoClickListener.onVideoClick(position);
                }
            });
        }
    }

    /**
     * Views are looked up once per holder, and the nested lists get their layout managers and
     * spacing here rather than on each bind.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView imageRecycler, commentRecycler;
        private PraiseListView praiseList;
        private CircleImageView headerImage;
        private TextView titleText, timeText, contentText,
                lookMoreText, seeCountText, allText, answerText, answerSeconds;
        private ImageView commentIcon, zanIcon,
                documentIcon;
        private TextView documentNameText;
        private AutoRelativeLayout zanLayout, videoLayout, documentLayout;
        private AutoLinearLayout commentLayout;
        private View zanDivider;
        private ExpandTextView expandText;

        TopicViewHolder(View itemView) {
            super(itemView);

            imageRecycler = itemView.findViewById(R.id.recycler_img);
            // Keeps the nested grid from taking focus from the outer list.
            imageRecycler.setFocusable(false);
            GridLayoutManager manager = new GridLayoutManager(MyApplication.getContext(), 3);
            imageRecycler.setLayoutManager(manager);
            // The decoration is added once per holder; adding it in onBind would stack spacing on
            // reused holders.
            imageRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));

            commentRecycler = itemView.findViewById(R.id.recycler_comments);
            commentRecycler.setFocusable(false);
            LinearLayoutManager llManager = new LinearLayoutManager(MyApplication.getContext());
            commentRecycler.setLayoutManager(llManager);

            praiseList = itemView.findViewById(R.id.praiseListView);
            commentIcon = itemView.findViewById(R.id.pinglun_img);
            zanLayout = itemView.findViewById(R.id.layout_zan);
            commentLayout = itemView.findViewById(R.id.layout_comment);

            lookMoreText = itemView.findViewById(R.id.btn_lookmore);

            headerImage = itemView.findViewById(R.id.img_header);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            zanIcon = itemView.findViewById(R.id.img_zan);

            videoLayout = itemView.findViewById(R.id.btn_video);
            answerText = itemView.findViewById(R.id.answer_btn_text);
            answerSeconds = itemView.findViewById(R.id.answer_seconds);
            seeCountText = itemView.findViewById(R.id.tv_seecount);
            allText = itemView.findViewById(R.id.tv_all);
            zanDivider = itemView.findViewById(R.id.line_zan);
            expandText = itemView.findViewById(R.id.tv_expand);
            documentLayout = itemView.findViewById(R.id.layout_document);
            documentIcon = itemView.findViewById(R.id.iv_document_markimage);
            documentNameText = itemView.findViewById(R.id.tv_document_name);
        }
    }

    /**
     * Does not notify; rows already on screen keep their old highlighting until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Both callbacks receive the adapter position; the host looks the row up in its own list.
     */
    public interface OnBtnClickListener {
        void onZanClick(int position);

        void onCommentClick(int position);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public interface OnVideoLayoutClickListener {
        void onVideoClick(int position);
    }

    public void setOnVideoLayoutClickListener(OnVideoLayoutClickListener listener) {
        this.videoClickListener = listener;
    }
}
