package com.cyvetec.modularization.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A discover module's "More" opens the module's page, which lists all of its topics. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MoreTopicActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theModulesMoreListsItsTopics() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so only the discover tab is under test.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the first idle.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabHomeFindFragment()).commitNow();
        BackendRule.idle(30, Duration.ofSeconds(1));
        RecyclerView modules = home.findViewById(R.id.find2Recycler);
        // A RecyclerView binds only rows near the viewport; scrolling to the last item binds a row
        // that has a mTVRight for findViewById to reach.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        BackendRule.idle(5, Duration.ofSeconds(1));
        View more = modules.findViewById(R.id.mTVRight);
        assertTrue(BackendRule.shows(more, "More"));
        more.performClick();
        // Robolectric records the start but does not launch it; the page is built from the
        // recorded intent below.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreTopicActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the started intent, the page gets the module's extras just as the app passes
        // them.
        MoreTopicActivity page = Robolectric.buildActivity(MoreTopicActivity.class, opened).setup().get();
        BackendRule.idle(10, Duration.ofSeconds(1));
        RecyclerView topics = page.findViewById(R.id.recycler_view);
        // Four is the number of topics the backend holds for this module.
        assertEquals(4, topics.getAdapter().getItemCount());
        assertTrue(BackendRule.shows(topics, "Paper Cranes"));
        assertEquals("Weekly picks", page.getTitle().toString());
        // the page's own back has room, and a tap on it closes the page
        View back = page.findViewById(R.id.back);
        // A zero width or height would mean the back is laid out but cannot be tapped.
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
