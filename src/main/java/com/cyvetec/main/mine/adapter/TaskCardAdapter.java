/*
 * Lays out a list of task cards two per row in a RecyclerView, with each row a horizontal
 * LinearLayout holding two ProfileTaskCardView children. The row count is half the list size
 * rounded up, and getTaskCenter turns a row and column into the flat list index position * 2 +
 * column. Each bind gives every card view its task and a new click listener that sends the task to
 * the listener passed to the constructor. The list is set by setTaskCards, which only stores the
 * reference, so whoever calls it must also notify the adapter.
 */
package com.cyvetec.main.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.API.signin.TaskCenter;
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.main.mine.view.ProfileTaskCardView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class TaskCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list of cards, read two at a time per row; may be null, which getItemCount treats as
     * size zero.
     */
    private List<TaskCenter> taskCards;
    private OnRecyclerViewItemClickListener<TaskCenter> itemClickListener;

    public TaskCardAdapter(OnRecyclerViewItemClickListener<TaskCenter> listener) {
        itemClickListener = listener;
    }

    public void setTaskCards(List<TaskCenter> cards) {
        this.taskCards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row has the same two-slot shape, and child index
        // doubles as the column index used by getTaskCenter.
        LinearLayout container = new LinearLayout(viewGroup.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(new ProfileTaskCardView(viewGroup.getContext()));
        container.addView(new ProfileTaskCardView(viewGroup.getContext()));
        return new TaskCardHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TaskCardHolder) {
            ((TaskCardHolder) viewHolder).bindPosition(i);
        }

    }

    public TaskCenter getTaskCenter(int position, int column) {
        // Row 2, column 1 maps to index 5, so with a five-item list the right slot of the last row
        // is asked for an index past the end.
        return CollectionUtils.getOrNull(taskCards, position * 2 + column);
    }

    @Override
    public int getItemCount() {
        // Rounds up so an odd last card still gets a row: 5 cards give (5 + 1) / 2 = 3 rows, 4
        // cards give 2.
        int count = CollectionUtils.sizeOf(taskCards);
        return (count + 1) / 2;
    }

    public class TaskCardHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        public TaskCardHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
        }

        /**
         * Runs on every bind, so a recycled row gets fresh task data and a fresh listener in place
         * of the old ones.
         */
        public void bindPosition(int position) {
            if (container != null) {
                int childCount = container.getChildCount();
                for (int column = 0; column < childCount; column++) {
                    View view = container.getChildAt(column);
                    if (view instanceof ProfileTaskCardView) {
                        // Captured as final so the listener keeps the task bound at this moment,
                        // not whatever the row shows later.
                        final TaskCenter taskCenter = getTaskCenter(position, column);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A true result drops the click at once, before any tracking
                                // calls.
                                if (TeenageAspect.isClickAllowed(view)) {
                                    return;
                                }
                                TrackAspect.onViewClickBefore(view);
                                // An empty slot still closes the tracking pair but never reaches
                                // the item listener.
                                if (taskCenter == null) {
                                    TrackAspect.onViewClickAfter(view);
                                    return;
                                }
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(taskCenter);
                                }
                                TrackAspect.onViewClickAfter(view);
                            }
                        });
                        ((ProfileTaskCardView) view).bindTask(taskCenter);
                    }
                }
            }
        }
    }
}
