/*
 * Pages through a list of image URLs, each page a zoomable PhotoView built on demand by the inner
 * adapter. initView reads the list and start index from the intent, sets the adapter and a page
 * listener, and keeps an "n/total" label in step with the selected page. The adapter and the label
 * both read urlList, so it must be non-null before the adapter is set.
 */
package com.lannovia.recordinterest.ui.other;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览：左右滑动查看一组网络图片，可缩放，点一下关闭。
 * "urlList" 为图片地址列表（Serializable），"position" 为先显示的那一张。
 */
public class BigImageViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexText;
    private List<String> urlList;

    @Override
    public int initLayout() {
        return R.layout.activity_big_image_viewpager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // The cast is unchecked, so elements that are not strings fail only when a page reads
        // them.
        urlList = (List<String>) getIntent().getSerializableExtra("urlList");
        int position = getIntent().getIntExtra("position", 0);

        viewPager = findViewById(R.id.viewpager_big_image);
        indexText = findViewById(R.id.tv_big_image_index);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly as well, because selecting the page already showing (e.g. position 0) fires
        // no page-selected callback.
        showIndex(position);
    }

    @Override
    public void initPresenter() {

    }

    private void showIndex(int position) {
        // Shown 1-based: position 2 in a list of 5 reads "3/5".
        indexText.setText((position + 1) + "/" + urlList.size());
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view on each call; ViewPager keeps only nearby pages and removes the rest
            // through destroyItem.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap anywhere on the image closes the viewer.
                    finish();
                }
            });
            ImageManager.loadHoriPlaceHolderUrlImage(photoView, urlList.get(position));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the test.
            return view == object;
        }
    }
}
