/*
 * Builds one small round dot for each adapter page and recolors the dots whenever the pager
 * reports a new page. attachToViewPager has to run after the pager has its adapter, because the
 * dot count is read only then. Later changes to the page count do not add or remove dots. The
 * current dot is white and the others are a dimmer color.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** The dots under the launch guide: one a page, the current page's dot highlighted. */
public class GuidePageIndicator extends LinearLayout {
    private ViewPager mViewPager;

    public GuidePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void attachToViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        // With no adapter yet, count is 0 and no dots are added.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dots are 6dp square, for example 18px at density 3, with half that as a margin on each
        // side, so neighboring dots sit 9 + 9 = 18px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Gives every dot a new oval drawable, white for position and dimmer for the rest. A position
     * outside the dot range leaves every dot dim.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(d);
        }
    }
}
