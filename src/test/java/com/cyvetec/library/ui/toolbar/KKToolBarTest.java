package com.cyvetec.library.ui.toolbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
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

/** A toolbar from a layout takes the theme its kkToolBarTheme type code names: its title shows in that theme's colour. */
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
}
