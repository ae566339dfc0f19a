package com.cyvetec.library.collector.exposure;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Exposure tracking of pager pages: the selected page and its modules are reported visible once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewPagerExposureHandlerTest {

    private ViewPager pager;
    private ViewPagerExposureHandler handler;
    private final List<String> visible = new ArrayList<>();

    @Before
    public void setUp() {
        pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler = new ViewPagerExposureHandler(pager);
        handler.addListener(new ExposureListener() {
            @Override
            public void onVisible(boolean first, Section section) {
                // Ids take the form "0_<page>" for a page and "0_<page>_<module>" for a module.
                visible.add(section.getId());
            }

            @Override
            public void onInVisible(Section section) {
                visible.add("hidden " + section.getId());
            }
        });
    }

    @Test
    public void theShownPageAndEachSelectedPageWithItsModulesBecomeVisibleOnce() {
        // Page 0 is current, so registering it reports it at once; page 1 and its module wait
        // until selected.
        handler.register(Section.create(0));
        handler.register(Section.create(1));
        // The second argument is the page index the module belongs to.
        handler.register(Section.create(7), 1);
        assertEquals(Arrays.asList("0_0"), visible);

        pager.setCurrentItem(1, false);
        // Going back to 0 and then to 1 reports nothing new, and no "hidden" entry is recorded on
        // a page change.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        assertEquals(Arrays.asList("0_0", "0_1", "0_1_7"), visible);

        // The invisible state clears the once-only record, so reselecting page 1 reports it and
        // its module again; the unregistered page 2 adds nothing.
        handler.dispatchState(ExposureHandler.STATE_INVISIBLE);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        assertEquals(Arrays.asList("0_0", "0_1", "0_1_7", "0_1", "0_1_7"), visible);
    }

    @Test
    public void aModuleOfAnUnregisteredPageIsDropped() {
        // A module's page must itself be registered, or the module is never reported.
        handler.register(Section.create(7), 2);
        pager.setCurrentItem(2, false);
        assertEquals(new ArrayList<String>(), visible);
    }
}
