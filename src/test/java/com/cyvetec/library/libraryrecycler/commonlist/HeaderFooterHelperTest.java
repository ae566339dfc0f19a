package com.cyvetec.library.libraryrecycler.commonlist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A list with a loading footer row after the items of the inner adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderFooterHelperTest {

    /**
     * Records the view type the holder was created for, so a footer holder can be told from an
     * item holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final int type;

        Holder(View view, int type) {
            super(view);
            this.type = type;
        }
    }

    /**
     * Every item row has type 1, and each bind records its position. The list can grow without a
     * notify, so counts are read live.
     */
    static class Items extends RecyclerView.Adapter<Holder> {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        final List<Integer> bound = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new View(parent.getContext()), viewType);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The footer type must differ from the items' type 1.
     */
    private static final int LOADING = 5;

    private Context context;
    private Items inner;
    private HeaderFooterHelper<Holder> helper;
    private RecyclerView.Adapter<Holder> wrapper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        inner = new Items();
        // The wrapper uses this factory for footer rows; item rows come from the inner adapter.
        helper = new HeaderFooterHelper<>(context, inner,
                (ctx, type, parent) -> new Holder(new View(ctx), type));
        wrapper = helper.getWrapperAdapter();
    }

    @Test
    public void theFooterIsTheLastRowAndItemsKeepTheirPositions() {
        // With no footer type set, the wrapper has exactly the inner adapter's rows.
        assertEquals(3, wrapper.getItemCount());
        helper.setFooterType(LOADING);
        assertEquals(4, wrapper.getItemCount());
        assertEquals(1, wrapper.getItemViewType(2));

        ViewGroup parent = new FrameLayout(context);
        Holder footer = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(3));
        assertEquals(LOADING, footer.type);
        wrapper.onBindViewHolder(wrapper.onCreateViewHolder(parent, 1), 2);
        wrapper.onBindViewHolder(footer, 3);
        // Only the item bind reaches the inner adapter; binding the footer adds nothing.
        assertEquals(Arrays.asList(2), inner.bound);

        // No notify is sent, yet the footer moves from row 3 to row 4: the wrapper's count follows
        // the inner list on every call.
        inner.items.add("d");
        assertEquals(5, wrapper.getItemCount());
        assertEquals(1, wrapper.getItemViewType(3));
        assertEquals(LOADING, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(4)).type);

        // Footer type 0 removes the footer row.
        helper.setFooterType(0);
        assertEquals(4, wrapper.getItemCount());
    }

    @Test
    public void changesOfTheInnerListReachTheListObservers() {
        List<String> events = new ArrayList<>();
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("insert " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("remove " + start + "+" + count);
            }
        });
        // No header sits before the items, so the observers must see the inner positions
        // unchanged.
        inner.notifyItemRangeInserted(3, 2);
        inner.notifyItemRangeRemoved(0, 1);
        assertEquals(Arrays.asList("insert 3+2", "remove 0+1"), events);
    }
}
