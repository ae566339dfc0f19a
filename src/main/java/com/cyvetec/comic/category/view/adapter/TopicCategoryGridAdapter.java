/*
 * Recycler adapter for the category topic grid. The view type of each item is the value stored in
 * its position field: 102 for topic cards, 101 for a favourite-filter toggle, and anything else
 * for a load-error state. Each bind registers an exposure listener with the impression helper,
 * which records topic impressions, and may request more data through the refresh listener. The
 * toggle's on/off state lives in the adapter's selected field, which all toggle holders share and
 * which is reported through the filter callback.
 */
package com.cyvetec.comic.category.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.comic.business.tracker.bean.KKContentEvent;
import com.cyvetec.comic.category.listenter.FilterFavouriteChangeCallback;
import com.cyvetec.comic.category.listenter.ICategoryAdapterController;
import com.cyvetec.comic.category.view.holder.BaseCategoryViewHolder;
import com.cyvetec.comic.category.view.holder.TopicCategoryViewHolder;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.library.arch.rv.ViewItemData;
import com.cyvetec.library.businessbase.expose.IViewImpListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class TopicCategoryGridAdapter extends BaseRecyclerAdapter<ViewItemData> {
    public static final String TAG = "TopicCategoryGridAdapter";
    /**
     * Must be set through setImpHelper before any item binds, since each bind uses it.
     */
    private RecyclerViewImpHelper impHelper;
    private FilterFavouriteChangeCallback filterChangeCallback;
    /**
     * Adapter-wide toggle state that every toggle holder reads on bind and flips on click; it
     * starts off.
     */
    private boolean selected = false;
    private ICategoryAdapterController controller;
    private ListRefreshListener refreshListener;


    public TopicCategoryGridAdapter(ICategoryAdapterController controller) {
        this.controller = controller;
    }

    public void setFilterChangeCallback(FilterFavouriteChangeCallback filterChangeCallback) {
        this.filterChangeCallback = filterChangeCallback;
    }

    public void setRefreshListener(ListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 102: topic item, 101: favourite filter switch, anything else: load state
        if (viewType == 102) {
            return new TopicCategoryViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_category_topic), controller);
        } else if (viewType == 101) {
            return new FavTopicSelectedViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_category_selected), controller);
        }
        // Unknown types, including 103 for null items, get a load holder.
        return new KKLoadViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewItemData item = getItem(position);
        if (holder instanceof BaseCategoryViewHolder) {
            ((BaseCategoryViewHolder) holder).bindData(item);
        } else if (holder instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) holder).getContainer().showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder().
                    setStyle(3)
                    .setSubTitle("加载过程发生错误，正在努力修复...")
                    .build(), null);
        }

        impHelper.addImpListener(position, holder.itemView, new IViewImpListener() {
            @Override
            public void onExposed() {
                if (item == null) return;
                // A topic impression records the topic's id and title and the adapter position,
                // reading the item data as a Topic.
                if (item.getPosition() == 102) {
                    if (item == null) return;
                    Topic t = (Topic) item.getData();
                    new KKContentEvent(System.currentTimeMillis()).topicId(Long.valueOf(t.id)).topicName(t.title).inItemPos(1).itemPos(position).topicType().cacheItemImp();
                }
            }
        });
        // load more when a topic row near the end of the list is bound
        if (item != null && item.getPosition() == 102 && this.refreshListener != null && position >= 12 && position >= this.getItemCount() - 6 && position % 3 == 0) {
            // Fires only for topic rows at position 12 or later, within the last six positions,
            // and at a multiple of 3. With 30 items, positions 24 and 27 qualify, so it can fire
            // more than once. Lists of 12 or fewer items never trigger it.
            this.refreshListener.onListRefresh(position);
        }
    }


    public void setImpHelper(RecyclerViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    public boolean isSelected() {
        return selected;
    }


    @Override
    public int getItemViewType(int position) {
        ViewItemData data = getItem(position);
        // A null item maps to 103, which onCreateViewHolder turns into a load holder.
        if (data == null) return 103;
        return data.getPosition();
    }


    class FavTopicSelectedViewHolder extends BaseCategoryViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_update_selected)
        ImageView ivUpdateSelected;
        @BindView(R.id.rl_update_selected)
        RelativeLayout rlUpdateSelected;

        FavTopicSelectedViewHolder(View itemView, ICategoryAdapterController controller) {
            super(itemView, controller);
            rlUpdateSelected.setOnClickListener(this);
            // The drawable swaps icons on state_selected, so toggling the selected state alone
            // changes the icon.
            Drawable drawable = UIUtil.createStateDrawable(R.drawable.ic_category_unselected, R.drawable.ic_category_selected, android.R.attr.state_selected);
            ivUpdateSelected.setImageDrawable(drawable);
        }

        @Override
        public void bindData(ViewItemData data) {
            // Shows the adapter-wide flag, so a rebound toggle reflects clicks made on any holder.
            ivUpdateSelected.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            // A true result from the teenage check ends the click before any tracking.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            switch (v.getId()) {
                case R.id.rl_update_selected:
                    // Clicks within 800 ms of the last accepted click are dropped, but still close
                    // the tracking call begun above.
                    if (!UIUtil.isClickIntervalElapsed(800L)) {
                        TrackAspect.onViewClickAfter(v);
                        return;
                    }
                    selected = !selected;
                    v.setSelected(selected);
                    // The callback receives the value after the flip.
                    if (filterChangeCallback != null) {
                        filterChangeCallback.onFilterChanged(selected);
                    }
                    break;
            }
            TrackAspect.onViewClickAfter(v);
        }
    }
}
