/*
 * Lists courses with pull-to-refresh and paging, under a header that holds a banner and a
 * horizontal row of type tags. The tag row starts with a local entry whose id is "0", and
 * TypePresenter appends the server's types after it. Picking a tag stores its id in type and
 * reloads page 1. CourseListPresenter answers through refreshData, upLoadData, emptyData,
 * noMoreData or loadingError, which share pageIndex and courseList with the loaders. A scroll
 * listener, attached once the title bar has been measured, fades the title bar from transparent to
 * white as the list scrolls.
 */
package com.lannovia.recordinterest.ui.course;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.presenter.CourseListPresenter;
import com.lannovia.recordinterest.presenter.TypePresenter;
import com.lannovia.recordinterest.ui.expertscircle.circle.TypeAdapter;
import com.lannovia.recordinterest.ui.search.SearchActivity;
import com.lannovia.recordinterest.utils.GlideImageLoader;
import com.lannovia.recordinterest.view.IListView;
import com.lannovia.recordinterest.view.ISimpleListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity implements ISimpleListView<TypeInfo>, IListView<CourseInfo>, View
        .OnClickListener {

    private XRecyclerView courseRecyclerView;
    private RecyclerView tagRecyclerView;

    private TypeAdapter tagAdapter;
    private CourseAdapter courseAdapter;
    private CourseListPresenter courseListPresenter;
    private TypePresenter typePresenter;

    private View headerView;
    private Banner banner;

    /**
     * One-based page number; it is incremented before a load-more and rolled back by loadingError.
     */
    private int pageIndex = 1;
    /**
     * Page size, sent to the presenter as a string.
     */
    private String limit = "10";
    /**
     * "0" matches the id of the default tag added in initView, so the first load uses that tag.
     */
    private String type = "0";
    /**
     * Running total of vertical scroll used for the title fade; it is kept from going negative and
     * reset on pull-to-refresh.
     */
    private int mScrollY = 0;

    /**
     * The same instance backs courseAdapter, so every update mutates it and then notifies the
     * adapter.
     */
    private List<CourseInfo> courseList = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    private List<TypeInfo> typeInfoList = new ArrayList<>();

    private AutoLinearLayout titleLayout;
    private ImageView searchImg;
    private ImageView backImg;

    private AutoLinearLayout edittextLayout;
    private TextView mEditText;

    @Override
    public int initLayout() {
        return R.layout.activity_course;
    }

    @Override
    public void initPresenter() {
        typePresenter = new TypePresenter(this);
        // The type list and the first course page are requested back to back; only the course
        // callbacks close the loading dialog.
        typePresenter.getTypeList();
        showLoadingDialog();
        courseListPresenter = new CourseListPresenter(this);
        loadData(type);
    }

    /**
     * Sends whatever pageIndex currently holds, so callers set the page before calling.
     */
    private void loadData(String typeId) {
        courseListPresenter.getCourseList(MyApplication.getInstance().getToken(), typeId, pageIndex, limit);
    }

    @Override
    public void initView() {

        // Added locally before any server types arrive, so this tag always sits at position 0.
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setId("0");
        typeInfo.setName("精选");
        typeInfoList.add(typeInfo);

        titleLayout = findViewById(R.id.titlelayout);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        backImg = findViewById(R.id.img_back);
        backImg.setOnClickListener(this);
        edittextLayout = findViewById(R.id.edittext_layout);
        edittextLayout.setOnClickListener(this);
        mEditText = findViewById(R.id.edittext_found);
        backImg.setOnClickListener(this);

        courseRecyclerView = findViewById(R.id.xrecyclerview_base);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        courseRecyclerView.setPullRefreshEnabled(true);
        courseRecyclerView.setLoadingMoreEnabled(true);
        courseRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 for the current type and also resets the scroll total
                // that drives the title fade.
                pageIndex = 1;
                loadData(type);
                mScrollY = 0;
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if it fails, loadingError steps back, for
                // example from 3 to 2, so the next pull retries the same page.
                pageIndex++;
                loadData(type);
            }
        });
        courseAdapter = new CourseAdapter(courseList);
        courseRecyclerView.setAdapter(courseAdapter);

        // Inflated without a parent and attached to the list as a header further down, so the
        // banner and tags scroll with the courses.
        headerView = View.inflate(this, R.layout.header_course, null);
        banner = headerView.findViewById(R.id.banner_course);
        // The banner is given one fixed image list here and is not updated from the server.
        bannerList.add("http://cdn.example/2018/04/11/960001.jpeg");
        banner.setImages(bannerList);
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.start();

        tagRecyclerView = headerView.findViewById(R.id.recycler_tag);
        tagRecyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagAdapter = new TypeAdapter(typeInfoList);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TypeInfo>() {
            @Override
            public void onItemClick(View view, int position, TypeInfo model) {
                // Marks the tapped tag, switches type to its id and restarts at page 1 so the
                // reply starts a fresh list.
                tagAdapter.resetCheckedTag(position);
                type = model.getId();
                pageIndex = 1;
                loadData(type);
            }
        });

        courseRecyclerView.addHeaderView(headerView);
        courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo model) {
                // The detail screen receives the course id under the key "courseId".
                startActivity(new Intent(mContext, CourseDetailActivity.class).putExtra("courseId", model.getId()));
            }
        });

        changeTitleUIWithScroll();

        View layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
    }

    private void changeTitleUIWithScroll() {
        // The title bar's height is 0 until layout, so the scroll listener is set up only after
        // the first global layout pass.
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the scroll listener is attached a single time, not on every
                // layout pass.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int titleLayoutHeight = titleLayout.getHeight();

                courseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        float alpha;
                        float scale;
                        // A move is accepted only if the total stays at or above 0; with mScrollY
                        // 5 and dy -8 the result -3 is dropped and 5 is kept.
                        int count = mScrollY + dy; //dy为本次竖直方向的滚动距离
                        if (count >= 0) {
                            mScrollY = count;
                        }
                        if (mScrollY <= 1) {
                            //位于顶部时，标题栏透明，图标为白色
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            searchImg.setColorFilter(getResources().getColor(R.color.white));
                            backImg.setColorFilter(getResources().getColor(R.color.white));
                        } else if (mScrollY > 1 && mScrollY <= titleLayoutHeight) {
                            //滚动距离在标题栏高度内时，按滚动比例渐变背景透明度
                            scale = (float) mScrollY / titleLayoutHeight;
                            // With a 120 px title bar and mScrollY 60, scale is 0.5 and alpha is
                            // 127.5, cast to 127, giving a half-opaque white bar and a search icon
                            // at the same alpha.
                            alpha = (255 * scale);
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            searchImg.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                            backImg.setColorFilter(getResources().getColor(R.color.color_333333));
                        } else if (mScrollY > titleLayoutHeight) {
                            //超过标题栏高度时，标题栏为白色背景，图标为深色
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            searchImg.setColorFilter(getResources().getColor(R.color.color_333333));
                            backImg.setColorFilter(getResources().getColor(R.color.color_333333));
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back container and the back icon both lead back; the search box and the search
            // icon both open SearchActivity.
            case R.id.layout_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.edittext_layout:
            case R.id.search_img:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

    @Override
    public void getDataSuccess(List<TypeInfo> list) {
        // Server types are appended after the local default tag rather than replacing it.
        typeInfoList.addAll(list);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {

    }

    @Override
    public void refreshData(List<CourseInfo> list) {
        dismissDialog();
        // Replaces the list with the new page, used for the first page of a load or refresh.
        courseList.clear();
        courseList.addAll(list);
        courseAdapter.notifyDataSetChanged();
        courseRecyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CourseInfo> list) {
        // Appends the next page to what is already shown.
        courseList.addAll(list);
        courseAdapter.notifyDataSetChanged();
        courseRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore but never goes below page 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load-more.
        courseRecyclerView.refreshComplete();
        courseRecyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // An empty reply clears the list, so a tag with no courses shows no stale entries from the
        // previous tag.
        courseList.clear();
        courseAdapter.notifyDataSetChanged();
        courseRecyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Stops further load-more triggers; nothing in this class turns the flag back off.
        courseRecyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the course presenter created in initPresenter from this activity.
        courseListPresenter.detachView(this);
    }

}
