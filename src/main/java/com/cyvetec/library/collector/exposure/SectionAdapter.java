/*
 * RecyclerView adapter base that records which bound positions are top-level sections. It keeps
 * that sorted list shifted through its own data observer on inserts and removals, and maps any
 * position to the nearest recorded section start at or before it. Subclasses that override
 * onBindViewHolder must call super, or no positions are recorded. A full notifyDataSetChanged
 * empties the list, which refills only as items are bound again.
 */
package com.cyvetec.library.collector.exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SectionAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final String TAG = "SectionAdapter";

    /**
     * Ascending and free of duplicates, and it holds only positions that have been bound, so
     * unbound sections are unknown to getTopLevelSectionPosition.
     */
    private List<Integer> topSectionList = new ArrayList<>();

    public SectionAdapter() {
        super();

        // The adapter observes itself so recorded positions follow inserts and removals; range
        // changes and moves leave the list untouched.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                refreshTopSectionList(positionStart, itemCount, true);
            }

            @Override
            public void onItemRangeRemoved(final int positionStart, final int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                refreshTopSectionList(positionStart, itemCount, false);
            }

            @Override
            public void onChanged() {
                super.onChanged();

                topSectionList.clear();
            }
        });
    }

    protected abstract boolean isTopLevelSection(int position);

    @Override
    public void onBindViewHolder(final T holder, final int position) {
        // The contains check keeps entries unique, and sorting is needed because a later bind can
        // be for an earlier position, for example when scrolling up.
        if (isTopLevelSection(position) && !topSectionList.contains(position)) {
            topSectionList.add(position);

            Collections.sort(topSectionList);

            if (LogUtils.enabled) {
                LogUtils.debugFormat(TAG, "topSectionList is : %s", topSectionList.toString());
            }
        }
    }

    /**
     * Builds a shifted copy. Positions before positionStart stay; on insert, every position at or
     * after positionStart moves up by itemCount; on removal, positions from positionStart up to
     * but not including positionStart+itemCount are dropped and later ones move down. Example:
     * with [0,5,9], removing 2 at 4 gives [0,7], and inserting 3 at 5 gives [0,8,12]. Uniform
     * shifts keep the order sorted.
     */
    private void refreshTopSectionList(int positionStart, final int itemCount, boolean added) {
        List<Integer> newTopSectionList = new ArrayList<>();

        for (Integer topSection : topSectionList) {
            if (topSection < positionStart) {
                newTopSectionList.add(topSection);
            } else if (topSection == positionStart) {
                if (added) {
                    newTopSectionList.add(topSection + itemCount);
                }
            } else {
                if (added) {
                    newTopSectionList.add(topSection + itemCount);
                } else if (topSection >= positionStart + itemCount) {
                    newTopSectionList.add(topSection - itemCount);
                }
            }
        }

        topSectionList.clear();
        topSectionList.addAll(newTopSectionList);

        if (LogUtils.enabled) {
            LogUtils.debugFormat(TAG, "refreshTopSectionList new topSectionList is : ", topSectionList.toString());
        }
    }

    /**
     * Scans from the largest recorded start downward and returns the first one not above
     * newExposePosition. It returns -1 when the position is before every start or nothing is
     * recorded. With [0,8,12], position 10 gives 8 and 12 gives 12.
     */
    public int getTopLevelSectionPosition(final int newExposePosition) {
        for (int i = topSectionList.size() - 1; i >= 0; i--) {
            Integer topPosition = topSectionList.get(i);
            if (newExposePosition >= topPosition) {
                return topPosition;
            }
        }
        return -1;
    }
}
