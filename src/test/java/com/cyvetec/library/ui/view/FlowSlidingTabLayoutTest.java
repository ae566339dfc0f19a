package com.cyvetec.library.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The category tab strip: one tab per pager page, with an indicator under the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    @Test
    public void theIndicatorIsDrawnUnderTheCurrentTabWithoutABackground() {
        FlowSlidingTabLayout tabs = tabsFor("Romance", "Action");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 100);
        Bitmap bitmap = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));

        int indicator = Color.parseColor("#FDE23D");
        boolean found = false;
        for (int x = 0; x < 320 && !found; x++) {
            for (int y = 0; y < 100 && !found; y++) {
                found = bitmap.getPixel(x, y) == indicator;
            }
        }
        assertTrue(found);
    }
}
