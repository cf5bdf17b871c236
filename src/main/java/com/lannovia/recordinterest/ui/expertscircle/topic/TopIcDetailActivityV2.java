/*
 * Shows one topic's detail screen: the author header, text, view count, image grid, an optional
 * voice clip and an optional attached document, above two tabs that list comments and likes.
 * initView reads the topic id from the intent and binds the views. initPresenter then requests the
 * detail, and getDetailSuccess fills the header and builds the tabs and pages. Comment and like
 * requests go through their presenters and come back to reqSuccess and zanSuccess, which adjust
 * the locally held counts and tab titles and make the matching list fragment reload. Clicks that
 * need topic data are ignored until the detail has arrived.
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.presenter.TopicDetailPresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.model.bean.TopicDetail;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;
import com.lannovia.recordinterest.ui.expertscircle.comment.CommentListFragment;
import com.lannovia.recordinterest.ui.expertscircle.zan.ZanListFragment;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.lannovia.recordinterest.widget.HttpTextView;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderScrollHelper;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/*
* 话题详情，包括评论和点赞列表
* */
public class TopIcDetailActivityV2 extends VideoActivity implements View.OnClickListener,
        ZanView,DetailView<TopicDetail>,ReqView{

    private HeaderViewPager headerViewPager;
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private AutoLinearLayout layoutComment;
    private CircleImageView imgHeader;
    private TextView tvTitle;
    private TextView tvTime;
    private HttpTextView tvContent;
    private TextView tvLookCount;
    private AutoLinearLayout layoutZan;
    private ImageView ivZan;
    private AutoRelativeLayout layoutVideo;
    private TextView answerBtnText;
    private TextView answerSeconds;
    private RecyclerView recyclerImg;
    private AutoRelativeLayout layoutDocument;
    private ImageView ivDocumentMark;
    private TextView tvDocumentName;


    /**
     * Tab items in fixed order: index 0 is the comment tab and index 1 is the like tab. reqSuccess
     * and zanSuccess update them by those indexes.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private List<HeaderViewPagerFragment> fragments;
    /**
     * Backs the image grid adapter. It is cleared and refilled in place, so the adapter keeps the
     * same list instance.
     */
    private List<String> picList = new ArrayList<>();
    private HeaderViewPagerFragment commentFragment;
    private HeaderViewPagerFragment zanFragment;
    /**
     * Viewer's like state for this topic. It is set from the detail's iszan flag, sent with each
     * like request, and flipped in zanSuccess.
     */
    private boolean isZan = false;

    private ImageAdapter imageAdapter;
    private TopicDetailPresenter detailPresenter;
    private CommentPresenter commentPresenter;
    private ZanPresenter zanPresenter;
    private TopicDetail topicDetail;

    private String topicId;
    /**
     * Sent as the type argument with every comment and like request made from this screen.
     */
    private String commentType = "1";
    /**
     * Both counts are parsed from the detail, then adjusted locally after each successful comment
     * or like toggle without fetching the detail again.
     */
    private int zanCount = 0;
    private int commentCount = 0;

    @Override
    public void initPresenter() {
        detailPresenter = new TopicDetailPresenter(this);
        showLoadingDialog();
        // topicId is read from the intent in initView, so this request needs initView to have run
        // first. The loading dialog stays up until getDetailSuccess or getDetailError dismisses
        // it.
        detailPresenter.loadTopicDetail(MyApplication.getInstance().getToken(), topicId);

        commentPresenter = new CommentPresenter(this);
        zanPresenter = new ZanPresenter(this);
    }

    @Override
    public void initView() {
        topicId = getIntent().getStringExtra("id");

        showTitle("");
        setTitleRightResource(R.drawable.fenxiang_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the detail has loaded, because the share data comes from it.
                if (topicDetail!=null){
                    ShareInfo share = topicDetail.getShare();
                    new ShareUtil(TopIcDetailActivityV2.this,
                            share.getSharelink(),
                            share.getShareTitle(),
                            share.getSharePic(),
                            share.getShareContent(),
                            share.getFriendCircle(),
                            share.getFriendCirclePic())
                            .showShareBoard(false);
                }
            }
        });
        headerViewPager = findViewById(R.id.scrollableLayout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        layoutComment = findViewById(R.id.comment_layout);
        layoutComment.setOnClickListener(this);
        imgHeader = findViewById(R.id.img_header);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        tvLookCount = findViewById(R.id.tv_look_count);
        imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicDetail!=null){
                    startActivity(new Intent(context, PersonalPageActivityV3.class)
                            .putExtra("uid", topicDetail.getUid()));
                }
            }
        });
        layoutZan = findViewById(R.id.layout_zan);
        layoutZan.setOnClickListener(this);
        ivZan = findViewById(R.id.img_zan);
        layoutVideo = findViewById(R.id.layout_video);
        layoutVideo.setOnClickListener(this);
        answerBtnText = findViewById(R.id.answer_btn_text);
        answerSeconds = findViewById(R.id.answer_seconds);
        recyclerImg = findViewById(R.id.recycler_img);
        recyclerImg.setLayoutManager(new GridLayoutManager(this,3));
        // Three columns, matching the GridLayoutManager span count above.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3,10,false);
        recyclerImg.addItemDecoration(decoration);
        imageAdapter = new ImageAdapter(picList, true);
        recyclerImg.setAdapter(imageAdapter);

        layoutDocument = findViewById(R.id.layout_document);
        ivDocumentMark = findViewById(R.id.iv_document_markimage);
        tvDocumentName = findViewById(R.id.tv_document_name);
        tvDocumentName.setOnClickListener(this);
        ivDocumentMark.setOnClickListener(this);
        // All three document views open the same file viewer in onClick.
        layoutDocument.setOnClickListener(this);

    }

    /**
     * Rebuilds both tab titles from the raw count strings. For example, comment "5" and zan "12"
     * give 评论(5) and 赞(12).
     */
    private void updateTabCounts(String comment, String zan) {
        tabs.clear();
        TabItem commentTab = new TabItem();
        commentTab.setTitle("评论(" + comment + ")");
        tabs.add(commentTab);

        TabItem zanTab = new TabItem();
        zanTab.setTitle("赞(" + zan + ")");
        tabs.add(zanTab);
        tabLayout.setDataList(tabs);
    }

    /**
     * Creates fresh comment and like list fragments for the topic, reusing the list object, and
     * attaches them through a new adapter each time.
     */
    private void setupViewPager(String topicId) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        commentFragment = (HeaderViewPagerFragment) CommentListFragment.newInstance(topicId);
        fragments.add(commentFragment);
        zanFragment = (HeaderViewPagerFragment) ZanListFragment.newInstance(topicId);
        fragments.add(zanFragment);

        HeaderFragmentAdapter adapter =
                new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        headerViewPager = findViewById(R.id.scrollableLayout);
        // The first page starts as the header pager's scrollable container, and the page listener
        // swaps in the fragment at each newly selected position. Each fragment must therefore also
        // be a HeaderScrollHelper.ScrollableContainer for that cast to succeed.
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager
                        .setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch reads topicDetail, so clicks made before the detail has loaded are dropped.
        if(topicDetail==null){
            return;
        }
        switch (v.getId()){
            case R.id.comment_layout:
                // The dialog hands back the typed text. The request result arrives in reqSuccess
                // or reqError, and both dismiss the loading dialog.
                new PingLunDialog(this).showPinglunLayout(layoutComment, new PingLunDialog.OnAddCommentBtnClickListerer() {
                    @Override
                    public void onAddCommentBtnClickListerer(String comment) {
                        showLoadingDialog();
                        commentPresenter.addComment(MyApplication.getInstance().getToken(),
                                commentType,
                                topicId,
                                comment);
                    }
                });
                break;
            case R.id.layout_zan:
                showLoadingDialog();
                // Sends the current like state. zanSuccess on this screen does not use the index
                // argument.
                zanPresenter.zan(MyApplication.getInstance().getToken(),
                        commentType,
                        topicId,
                        isZan,0);
                break;
            case R.id.layout_video:
                // currentDuration is filled with the formatted clip length before playback of the
                // voice URL starts.
                setVideoViewMargin(8);
                currentDuration = DateUtil.secondToMinite(topicDetail.getSecond());
                playSound(topicDetail.getVoice(),
                        topicDetail.getName(),
                        topicDetail.getUheader());
                break;
            case R.id.tv_document_name:
                FileDisplayActivityV2.actionStart(this,topicDetail.getFile(),topicDetail.getFilename(),topicDetail.getFilesize(),topicDetail.getFiletype());
                break;
            case R.id.iv_document_markimage:
                FileDisplayActivityV2.actionStart(this,topicDetail.getFile(),topicDetail.getFilename(),topicDetail.getFilesize(),topicDetail.getFiletype());
                break;
            case  R.id.layout_document:
                FileDisplayActivityV2.actionStart(this,topicDetail.getFile(),topicDetail.getFilename(),topicDetail.getFilesize(),topicDetail.getFiletype());
                break;
        }
    }

    @Override
    public void getDetailSuccess(TopicDetail data) {
        dismissDialog();
        topicDetail = data;
        showTitle(data.getName());
        // Both counts arrive as strings. Integer.valueOf throws NumberFormatException if either is
        // not a plain integer, and the rest of the screen would then not be filled.
        zanCount = Integer.valueOf(data.getZanCount());
        commentCount = Integer.valueOf(data.getCommCount());
        updateTabCounts(data.getCommCount(), data.getZanCount());
        // Pages are built from the id in the response rather than from the intent's topicId.
        setupViewPager(data.getId());
        ImageManager.loadUrlHead(imgHeader, data.getUheader());
        tvTitle.setText(data.getName());
        tvTime.setText(data.getCreated());
        tvContent.setNeedToClickRegionUrl(true);
        tvContent.setUrlText(data.getInfo());
        tvLookCount.setText(data.getSeecount() + "人浏览");
        picList.clear();
        picList.addAll(data.getPics());
        imageAdapter.notifyDataSetChanged();
        // Only the string "1" means liked. Any other value, including null, shows the unliked
        // icon.
        if ("1".equals(data.getIszan())){
            isZan = true;
            ivZan.setImageResource(R.drawable.zan_xz);
        }else {
            isZan = false;
            ivZan.setImageResource(R.drawable.zan);
        }
        // A missing or empty voice URL hides the player row. Otherwise the row shows the clip
        // length formatted by DateUtil.
        if (TextUtils.isEmpty(data.getVoice())){
            layoutVideo.setVisibility(View.GONE);
        }else {
            layoutVideo.setVisibility(View.VISIBLE);
            answerBtnText.setText("点击播放");
            answerSeconds.setText(DateUtil.secondToMinite(data.getSecond()));
        }
        // The document row is shown only when both name and type are non-empty, which also keeps
        // the string switch from receiving null.
        if (!TextUtils.isEmpty(data.getFilename())&&!TextUtils.isEmpty(data.getFiletype())){
            tvDocumentName.setText(data.getFilename());
            String filetype = data.getFiletype();
            // Maps the extension to a code, then the code to an icon. For example, "xlsx" gives 3
            // and the spreadsheet icon. Matching is case-sensitive, so an unlisted value such as
            // "PDF" leaves -1: no icon is set, but the row is still shown.
            int type = -1;
            switch (filetype){
                case "docx":
                    type=0;
                    break;
                case "doc":
                    type=1;
                    break;
                case "xls":
                    type=2;
                    break;
                case "xlsx":
                    type=3;
                    break;
                case "ppt":
                    type=4;
                    break;
                case "pptx":
                    type = 5;
                    break;
                case "pdf":
                    type=6;
                    break;
                case "txt":
                    type=7;
                    break;
            }
            switch (type){
                case 0:
                case 1:
                    ivDocumentMark.setImageResource(R.drawable.word);
                    break;
                case 2:
                case 3:
                    ivDocumentMark.setImageResource(R.drawable.excle);
                    break;
                case 4:
                case 5:
                    ivDocumentMark.setImageResource(R.drawable.ppt);
                    break;
                case 6:
                   ivDocumentMark.setImageResource(R.drawable.pdf);
                    break;
                case 7:
                    ivDocumentMark.setImageResource(R.drawable.txt);
                    break;
            }
            layoutDocument.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load closes the screen.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from each of the three presenters created in initPresenter.
        detailPresenter.detachView(this);
        commentPresenter.detachView(this);
        zanPresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String s) {
        dismissDialog();
        // A new comment raises only the local count and the first tab's title. The comment list
        // then reloads its first page to show it.
        commentCount++;
        tabs.get(0).setTitle("评论(" + commentCount + ")");
        tabLayout.setDataList(tabs);
        tabLayout.refresh();
        if (commentFragment!=null){
            ((CommentListFragment)commentFragment).reloadFirstPage();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void zanSuccess(boolean isZaned, int index) {
        dismissDialog();
        // isZaned reports the state before the toggle. True means the like was removed, so the
        // icon, flag and count go down by one; false means a like was added. For example, with
        // zanCount 4 and isZaned false, the tab reads 赞(5).
        if (isZaned){
            ivZan.setImageResource(R.drawable.zan);
            isZan = false;
            zanCount--;
            tabs.get(1).setTitle("赞(" + zanCount + ")");
            tabLayout.setDataList(tabs);
        }else {
            ivZan.setImageResource(R.drawable.zan_xz);
            isZan = true;
            zanCount++;
            tabs.get(1).setTitle("赞(" + zanCount + ")");
            tabLayout.setDataList(tabs);
        }
        tabLayout.refresh();
        // The like list fragment loads its data again so it reflects the toggle.
        if (zanFragment!=null){
            ((ZanListFragment)zanFragment).loadData();
        }
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_topic_detail_v2;
    }



}
