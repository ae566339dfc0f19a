/*
 * Gives a Banner's ViewPager2 page changes a fixed scroll duration. setScrollSpeed swaps the inner
 * RecyclerView's layout manager for an instance of this class. It then uses reflection to point
 * ViewPager2's private layout-manager field, and the same field in its page-transformer and
 * scroll-event helpers, at that instance, so all of them read one manager. Smooth scrolls then run
 * through a LinearSmoothScroller whose timing comes from Banner.getScrollTime().
 */
package com.cyvetec.pay.member.ui.view.banner.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvetec.pay.member.ui.view.banner.Banner;

import java.lang.reflect.Field;

public class ScrollSpeedManger extends LinearLayoutManager {

    private Banner banner;

    public ScrollSpeedManger(Banner banner, LinearLayoutManager manger) {
        // Only the orientation of the replaced manager is copied. Reverse layout is forced off,
        // and the old manager's other settings are not carried over.
        super(banner.getContext(), manger.getOrientation(), false);
        this.banner = banner;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return banner.getScrollTime();
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public static void setScrollSpeed(Banner banner) {
        // Scroll times below 100 leave the default manager and speed untouched. For example, 50
        // returns here and 100 goes on to the swap.
        if (banner.getScrollTime() < 100) {
            return;
        }

        try {
            ViewPager2 viewPager2 = banner.getViewPager2();
            // Assumes the ViewPager2's first child is its internal RecyclerView.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ScrollSpeedManger manager = new ScrollSpeedManger(banner, (LinearLayoutManager) recyclerView.getLayoutManager());

            recyclerView.setLayoutManager(manager);

            //反射获取ViewPage2内部成员变量
            Field mLayoutManagerField = ViewPager2.class.getDeclaredField("mLayoutManager");
            mLayoutManagerField.setAccessible(true);
            // If this reference is not updated, ViewPager2 would still read the old, detached
            // manager while the RecyclerView lays out with the new one.
            mLayoutManagerField.set(viewPager2, manager);

            Field mPageTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            mPageTransformerAdapterField.setAccessible(true);
            Object mPageTransformerAdapter = mPageTransformerAdapterField.get(viewPager2);
            // Each helper is patched only if its field holds a non-null object.
            if (mPageTransformerAdapter != null) {
                Class<?> mPageTransformerAdapterClass = mPageTransformerAdapter.getClass();
                Field mLayoutManager = mPageTransformerAdapterClass.getDeclaredField("mLayoutManager");
                mLayoutManager.setAccessible(true);
                mLayoutManager.set(mPageTransformerAdapter, manager);
            }

            Field mScrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            mScrollEventAdapterField.setAccessible(true);
            Object mScrollEventAdapter = mScrollEventAdapterField.get(viewPager2);
            if (mScrollEventAdapter != null) {
                Class<?> mScrollEventAdapterClass = mScrollEventAdapter.getClass();
                Field mLayoutManager = mScrollEventAdapterClass.getDeclaredField("mLayoutManager");
                mLayoutManager.setAccessible(true);
                mLayoutManager.set(mScrollEventAdapter, manager);
            }

        } catch (Exception e) {
            // Any reflection failure, such as a private field that does not exist, is printed and
            // swallowed. By that point the RecyclerView may already be using the new manager.
            e.printStackTrace();
        }
    }
}
