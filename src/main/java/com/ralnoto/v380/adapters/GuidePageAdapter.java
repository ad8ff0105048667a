/*
 * Lends a ViewPager a list of ready-made page views, where each page's key object is the view
 * itself. instantiateItem adds the view to the container and destroyItem removes it, so each view
 * is reused rather than rebuilt.
 */
package com.ralnoto.v380.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The launch guide's pages: one view a page, in the list's order. */
public class GuidePageAdapter extends PagerAdapter {
    private final List<View> mPages;

    public GuidePageAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Compared by identity, since instantiateItem returns the view as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mPages.get(position);
        // A view can have only one parent, and addView throws IllegalStateException if the page is
        // still attached elsewhere, so it is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
