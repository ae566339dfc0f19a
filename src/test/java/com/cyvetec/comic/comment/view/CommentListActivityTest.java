package com.cyvetec.comic.comment.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A comic's comment list shows its comment floors from the backend, newest first, with their replies. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CommentListActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theNewestTabListsTheComicsCommentFloors() throws Exception {
        Intent intent = new Intent().putExtra("comic_id", 4001L).putExtra("_extra_id_", 301L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // With the looper paused, nothing posted runs until it is idled, so the backend answer has
        // time to reach the list here.
        BackendRule.idle(20, Duration.ofSeconds(1));
        // find returns null when no list shows a view, and this line then fails with a
        // NullPointerException.
        RecyclerView list = (RecyclerView) find(activity.getSupportFragmentManager()).getView();
        // Two floors (comments 5002 and 5001 with its reply); an empty answer would leave the one placeholder row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The first comment list fragment that shows a view. */
    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // The first list with a view wins, so if both tabs are alive the result follows the
            // managers' order.
            if (f.getClass().getSimpleName().equals("CommentListFragment") && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
