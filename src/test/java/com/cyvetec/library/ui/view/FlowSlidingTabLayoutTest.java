package com.cyvetec.library.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The category tab strip: one tab per pager page, with an indicator under the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowSlidingTabLayoutTest {

    private static FlowSlidingTabLayout tabsFor(String... titles) {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        FlowSlidingTabLayout tabs = new FlowSlidingTabLayout(RuntimeEnvironment.getApplication());
        tabs.setViewPager(pager);
        return tabs;
    }

    @Test
    public void eachPageOfThePagerGetsATabWithItsTitle() {
        FlowSlidingTabLayout tabs = tabsFor("Romance", "Action");
        assertEquals(2, tabs.getChildCount());
        assertEquals("Action", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
