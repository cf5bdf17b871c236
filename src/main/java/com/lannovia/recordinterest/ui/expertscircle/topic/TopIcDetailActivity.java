/*
 * Shows a topic with its author, its text, its view count, an optional voice clip, and two tabs
 * that list its comments and its likes. The topic id and title come from the intent.
 * TopicDetailPresenter loads the detail, and getDetailSuccess fills the views, builds the tab
 * labels and creates the two list fragments. Likes and comments go through their own presenters,
 * always with content type "1". A like result toggles the local zanTag and zanNum and relabels the
 * likes tab, while a new comment reloads the whole detail and refreshes the comment list. Clicks
 * on the body views are ignored until a detail has loaded.
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.model.bean.TopicDetail;
import com.lannovia.recordinterest.presenter.CommentAddPresenter;
import com.lannovia.recordinterest.presenter.TopicDetailPresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.ui.expertscircle.comment.CommentListFragment;
import com.lannovia.recordinterest.ui.expertscircle.zan.ZanListFragment;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.IDetailView;
import com.lannovia.recordinterest.view.ISimpleView;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.CustomViewpager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TopIcDetailActivity extends VideoActivity implements View.OnClickListener,
        IDetailView<TopicDetail>, ISimpleView, ZanView {

    private TopicDetailPresenter detailPresenter;
    private CommentAddPresenter addCommentPresenter;
    private ZanPresenter zanPresenter;
    private String id;
    /**
     * Content type sent with every like and comment request from this screen.
     */
    private String type="1";

    private ImageView headerImg;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_look_count;
    private ImageView zanImg;
    private AutoLinearLayout zanLayout;

    private AutoRelativeLayout videoLayout;
    private TextView answer_btn_text;
    private TextView answer_seconds;

    private AutoLinearLayout commentLayout;
    private ZTabLayout mTabLayout;
    private CustomViewpager mViewPager;
    private List<Fragment> fragments;
    private Fragment commentListFragment;
    /**
     * Tab labels in page order: index 0 is comments and index 1 is likes. zanSuccess relies on
     * index 1.
     */
    public List<ChannelBean> titles = new ArrayList<>();

    /**
     * zanTag records whether the current user has liked the topic, and zanNum is the displayed
     * like count. Both start from the loaded detail and then change locally with each like result.
     */
    private boolean zanTag=false;
    private int zanNum=0;
    private TopicDetail detail;

    @Override
    public int initLayout() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new TopicDetailPresenter(this);
        showLoadingDialog();
        // id must already have been read from the intent in initView. The comment and like
        // presenters are created here too, before any click can use them.
        detailPresenter.getTopicDetail(MyApplication.getInstance().getToken(), id);
        addCommentPresenter=new CommentAddPresenter(this);
        zanPresenter=new ZanPresenter(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        String title=intent.getStringExtra("title");

        showTitleView(title);
        setTitleRightResource(R.drawable.fenxiang_black);
        // Sharing uses the detail's ShareInfo and does nothing until the detail has loaded.
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail!=null){
                    ShareInfo share=detail.getShare();
                    ShareUtil shareUtil =new ShareUtil(TopIcDetailActivity.this,share.getSharelink(),
                            share.getShareTitle(),share.getSharePic(),share.getShareContent());
                    shareUtil.showShareBoard(false);
                }
            }
        });

        mTabLayout= findViewById(R.id.tab_layout);
        mViewPager=(CustomViewpager)findViewById(R.id.viewpager_layout);
        commentLayout=(AutoLinearLayout)findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);

        headerImg=(ImageView)findViewById(R.id.img_header);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_look_count=(TextView)findViewById(R.id.tv_look_count);

        zanLayout=(AutoLinearLayout)findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener(this);
        zanImg=(ImageView)findViewById(R.id.img_zan);

        videoLayout=(AutoRelativeLayout)findViewById(R.id.layout_video);
        videoLayout.setOnClickListener(this);
        answer_btn_text=(TextView)findViewById(R.id.answer_btn_text);
        answer_seconds=(TextView)findViewById(R.id.answer_seconds);

    }

    /**
     * Rebuilds both labels from scratch; e.g. counts "3" and "12" give 评论(3) and 赞(12). Clearing
     * first keeps exactly two entries on every reload.
     */
    private void addTabTags(String commentCount,String zanCount) {
        titles.clear();
        ChannelBean channelBean1 =new ChannelBean();
        channelBean1.setTabName("评论("+commentCount+")");
        titles.add(channelBean1);
        ChannelBean channelBean2 =new ChannelBean();
        channelBean2.setTabName("赞("+zanCount+")");
        titles.add(channelBean2);
        mTabLayout.setDataList(titles);
    }

    private Fragment zanFragment;
    private void initViewpager(String pid){

        // The list is reused and cleared, so a reload after a new comment does not append a second
        // pair of pages.
        if(fragments == null ) {
            fragments = new ArrayList<>();
        }else {
            fragments.clear();
        }

        // Page order must match addTabTags: comments first, likes second.
        commentListFragment= CommentListFragment.getInstance(mViewPager,pid);
        fragments.add(commentListFragment);
        zanFragment =ZanListFragment.getInstance(mViewPager,pid);
        fragments.add(zanFragment);
        // A new adapter is set on each call, so the pager shows the freshly created fragments.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Every action here needs the loaded detail, which also ensures titles holds both tabs
        // before any like result arrives.
        if (detail!=null){
            switch (v.getId()){

                case R.id.layout_video:
                    // Plays the detail's voice clip, passing the topic name and author avatar
                    // along with it.
                    setVideoViewMargin(View.GONE);
                    String str = detail.getVoice();
                    playSound(str,detail.getName(),detail.getUheader());
                    break;

                case R.id.layout_zan:
                    showLoadingDialog();
                    // The current zanTag goes with the request. zanSuccess treats an isZan of true
                    // as a removed like and false as an added one.
                    zanPresenter.addZan(MyApplication.getInstance().getToken(),type,id,zanTag,0);
                    break;

                case R.id.comment_layout:
                    // Opens the comment input anchored to the comment bar. The entered text is
                    // sent with the topic id, and the result arrives in reqSuccess or reqError,
                    // both of which close the dialog.
                    PingLunDialog dialog =new PingLunDialog(this);
                    dialog.showPinglunLayout(commentLayout, new PingLunDialog.OnAddCommentBtnClickListerer() {
                        @Override
                        public void OnAddCommentBtnClickListerer(String commentStr) {
                            showLoadingDialog();
                            addCommentPresenter.addComment(
                                    MyApplication.getInstance().getToken(),type,id,commentStr);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void getDetailSuccess(TopicDetail detail) {
        dismissDialog();
        this.detail=detail;
        // Integer.valueOf throws NumberFormatException if the like count is not a plain integer
        // string.
        zanNum=Integer.valueOf(detail.getZanCount());
        addTabTags(detail.getCommCount(),detail.getZanCount());
        initViewpager(detail.getId());

        ImageManager.loadUrlHead(headerImg,detail.getUheader());
        tv_title.setText(detail.getName());
        tv_time.setText(detail.getCreated());
        tv_content.setText(detail.getInfo());
        tv_look_count.setText(detail.getSeecount()+"人浏览");

        // An iszan of "1" marks the topic as liked, with the selected icon; any other value means
        // not liked.
        if ("1".equals(detail.getIszan())){
            zanTag=true;
            zanImg.setImageResource(R.drawable.zan_xz);
        }else {
            zanTag=false;
            zanImg.setImageResource(R.drawable.zan);
        }

        //显示录音
        if (TextUtils.isEmpty(detail.getVoice())){
            // With no voice the player row is hidden. Otherwise the length in seconds is shown
            // with a trailing quote mark, e.g. 15 shows as 15".
            videoLayout.setVisibility(View.GONE);
        }else {
            videoLayout.setVisibility(View.VISIBLE);
            answer_btn_text.setText("播放");
            answer_seconds.setText(detail.getSecond()+"\"");
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // On failure the dialog closes and the screen exits.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailPresenter.detachView(this);
    }

    //新增评论成功
    @Override
    public void reqSuccess(String json) {
        dismissDialog();
        // Reloading the detail refreshes both tab counts and rebuilds the pages through
        // getDetailSuccess. The current comment fragment is also told to refresh its list.
        detailPresenter.getTopicDetail(MyApplication.getInstance().getToken(), id);
        //刷新列表
        if (commentListFragment!=null) {
            ((CommentListFragment) commentListFragment).addCommentSuccess();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void zanSuccess(boolean isZan,int position) {
        dismissDialog();
        // isZan true means the like was removed: the icon becomes unselected and the count drops,
        // e.g. from 12 to 11. False does the reverse.
        if (isZan){
            zanImg.setImageResource(R.drawable.zan);
            zanTag=false;
            zanNum--;
            ChannelBean channelBean = titles.get(1);
            channelBean.setTabName("赞("+zanNum+")");
            mTabLayout.setDataList(titles);
        }else {
            zanImg.setImageResource(R.drawable.zan_xz);
            zanTag=true;
            zanNum++;
            ChannelBean channelBean = titles.get(1);
            channelBean.setTabName("赞("+zanNum+")");
            mTabLayout.setDataList(titles);
        }
        // Redraws the tab strip so the new like count shows.
        mTabLayout.refresh();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

}
