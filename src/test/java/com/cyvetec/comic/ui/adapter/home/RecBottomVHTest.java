package com.cyvetec.comic.ui.adapter.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The footer under the last chapter's post cards: a spinner while more cards are coming, the end text once none are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecBottomVHTest {

    @Test
    public void theFooterSpinsWhileMoreIsComingAndShowsTheEndWhenNoMoreIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View footer = LayoutInflater.from(activity).inflate(R.layout.listitem_rec_bottom, null, false);
        RecBottomVH holder = new RecBottomVH(footer);

        holder.updateHasMore(true);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.tvNoMore).getVisibility());

        holder.updateHasMore(false);
        assertEquals(View.GONE, footer.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.tvNoMore).getVisibility());
    }
}
