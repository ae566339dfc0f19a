package com.cyvetec.library.arch.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.arch.base.BaseDataProvider;
import com.dordero.asia.fareast.ShadowMMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The arch list adapter: it can go back on a list it left, and it tells which rows leave the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BaseArchAdapterTest {

    private final List<Integer> shown = new ArrayList<>();
    private final List<Integer> hidden = new ArrayList<>();

    private final BaseArchAdapter<BaseDataProvider> adapter = new BaseArchAdapter<BaseDataProvider>() {
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onItemVisible(int position, boolean prefetch) {
            shown.add(position);
        }

        @Override
        public void onItemHidden(int position) {
            hidden.add(position);
        }
    };

    private RecyclerView showThreeRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<ViewItemData<?>> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new ViewItemData<>(0, "row " + i));
        }
        adapter.setItems(items);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void theSameAdapterCanBeSetOnItsListAgainAfterBeingTakenOff() {
        RecyclerView list = showThreeRows();
        list.setAdapter(null);
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        assertSame(adapter, list.getAdapter());
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void rowsStillOnScreenAreNotReportedHidden() {
        showThreeRows();
        adapter.onStartCall();
        adapter.onStartCall();
        assertEquals(3, shown.size());
        assertTrue(hidden.isEmpty());
    }
}
