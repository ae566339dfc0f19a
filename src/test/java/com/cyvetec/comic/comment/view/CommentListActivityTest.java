package com.cyvetec.comic.comment.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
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

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theNewestTabListsTheComicsCommentFloors() throws Exception {
        Intent intent = new Intent().putExtra("comic_id", 4001L).putExtra("_extra_id_", 301L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        RecyclerView list = (RecyclerView) find(activity.getSupportFragmentManager()).getView();
        // Two floors (comments 5002 and 5001 with its reply); an empty answer would leave the one placeholder row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The first comment list fragment that shows a view. */
    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals("CommentListFragment") && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
