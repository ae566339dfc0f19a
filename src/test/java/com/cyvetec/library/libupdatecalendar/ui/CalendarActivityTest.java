package com.cyvetec.library.libupdatecalendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The discover page's "Update calendar" link opens the calendar, whose weekday tabs list the topics updating that day. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CalendarActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void fridaysTabListsTheTopicUpdatingOnFridays() throws Exception {
        // A bare activity hosts the discover fragment alone.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabHomeFindFragment()).commitNow();
        BackendRule.idle(30, Duration.ofSeconds(1));
        // The "Update calendar" link is only shown under the "New" tab. find skips hidden views,
        // so that tab has to be selected first.
        click(home.getWindow().getDecorView(), "New");
        BackendRule.idle(30, Duration.ofSeconds(1));
        click(home.getWindow().getDecorView(), "Update calendar");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), opened.getComponent().getClassName());

        AppCompatActivity calendar = Robolectric.buildActivity(CalendarActivity.class, opened).setup().get();
        BackendRule.idle(10, Duration.ofSeconds(1));
        // The tabs run back from today: the n-th is n days ago in the app's GMT+8 calendar
        int friday = (LocalDate.now(ZoneId.of("GMT+8")).getDayOfWeek().getValue() - DayOfWeek.FRIDAY.getValue() + 7) % 7;
        ((SlidingTabLayout) calendar.findViewById(R.id.mTabLayout)).getTab(friday).performClick();
        BackendRule.idle(10, Duration.ofSeconds(1));
        ViewPager pager = calendar.findViewById(R.id.mCalendarViewpager);
        View page = pager.getChildAt(pager.getCurrentItem());
        // Example: on a Monday friday is (1 - 5 + 7) % 7 = 3, the fourth tab; on a Friday it is 0,
        // today's tab.
        assertEquals(friday, pager.getCurrentItem());
        assertTrue(BackendRule.shows(page, "Tide Keeper"));
    }

    /**
     * The matched text view often has no listener of its own, so the click goes to its nearest
     * ancestor that has one. Failing that, the assert reports the text.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        assertTrue(text, view != null && view.performClick());
    }

    /**
     * Depth-first in child order, the first match wins. Hidden subtrees are skipped whole, and
     * contentEquals accepts styled text.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
