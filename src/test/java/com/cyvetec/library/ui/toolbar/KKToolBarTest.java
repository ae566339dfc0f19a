package com.cyvetec.library.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.library.ui.R;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A toolbar from a layout takes the theme its kkToolBarTheme type code names: its title shows in that theme's colour;
 * back, title and the right items stand in one row; a tap on the title keeps the bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KKToolBarTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theLayoutsThemeCodeGivesTheTitleItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKToolBar bar = new KKToolBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.kkToolBarTheme, "2").build());
        activity.setContentView(bar);
        bar.setTitle("Edit profile");
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals("Edit profile", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void backTitleAndRightItemStandInOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKToolBar bar = new KKToolBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.kkToolBarTheme, "1").build());
        activity.setContentView(bar);
        bar.setTitle("Settings");
        bar.addItem(new KKToolBarItem("Save", "save", (ItemClickListener) null));
        ShadowLooper.idleMainLooper();
        int[] back = box(bar.findViewById(R.id.iv_back));
        int[] title = box(bar.findViewById(R.id.tv_title));
        int[] save = box(bar.findViewById(R.id.tv_text));
        // one row: each one's vertical middle lies within the others' heights, left to right back, title, item
        for (int[] a : new int[][]{back, title, save}) {
            for (int[] b : new int[][]{back, title, save}) {
                int middle = (a[1] + a[3]) / 2;
                assertTrue(b[1] <= middle && middle <= b[3]);
            }
        }
        assertTrue(back[2] <= title[0] && title[2] <= save[0]);
    }

    /** A tap on a one-line title is taken once: the screen stays, with its title. */
    @Test
    public void tappingTheTitleKeepsTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKToolBar bar = new KKToolBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.kkToolBarTheme, "1").build());
        activity.setContentView(bar);
        bar.setTitle("Settings");
        bar.findViewWithTag("kk_toolbar_single_title").performClick();
        assertEquals("Settings", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
    }

    private static int[] box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }
}
