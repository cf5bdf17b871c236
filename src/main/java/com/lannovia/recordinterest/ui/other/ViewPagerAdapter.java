/*
 * Pager adapter over a list of prebuilt views. Each page adds its view to the pager when shown and
 * removes it when dropped, while the list keeps every view for reuse.
 */
package com.lannovia.recordinterest.ui.other;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {


    private List<View>views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup vp,int position) {
        vp.addView(views.get(position));
        // The view itself serves as the page key, so isViewFromObject can compare by identity.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup vp, int position, Object object) {
        vp.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
