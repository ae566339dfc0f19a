/*
 * Feeds a RecyclerView with ViewData items, choosing a vertical comic or post holder from each
 * item's type and binding data through SearchBaseViewHolder. Every bind also installs a click
 * listener that reports the row index to the listener given at construction. It also hands the
 * keyword, source and position set by setSearchParams to the routed ISearchService.
 */
package com.cyvetec.search.refactor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.holder.SearchBaseViewHolder;
import com.cyvetec.search.refactor.holder.SearchComicVerticalVH;
import com.cyvetec.search.refactor.holder.SearchPostVerticalVH;
import com.cyvetec.search.view.ViewData;
import com.cyvetec.search.view.widget.SearchTopicItemView;
import com.cyvetec.search.view.widget.SearchVerticalPostItemView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 搜索结果VIP用户
 *
 */
public class SearchVipUserAdapter extends BaseRecyclerAdapter<ViewData<?>> {
    private OnRecyclerViewItemClickListener<Integer> itemClickListener;
    private Context mContext;
    /**
     * Values used until setSearchParams is called; they reach trackItemClick on every bind.
     */
    private String keyword = "无";
    private String source = "无";
    private int position = -99999;

    public SearchVipUserAdapter(Context context, OnRecyclerViewItemClickListener<Integer> listener) {
        mContext = context;
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 1 and any unknown type build a topic-item comic holder; only type 2 builds a post
        // holder.
        switch (type) {
            case 1:
                return new SearchComicVerticalVH(new SearchTopicItemView(mContext));
            case 2:
                return new SearchPostVerticalVH(new SearchVerticalPostItemView(mContext));
            default:
                return new SearchComicVerticalVH(new SearchTopicItemView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        // Holders that do not extend SearchBaseViewHolder still get the click listener below but
        // no data.
        if (holder instanceof SearchBaseViewHolder) {
            ((SearchBaseViewHolder) holder).bindData((ViewData) getItem(index));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true the click stops here, so neither the tracking
                // hooks nor the item listener run.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Reports the adapter index captured at bind time, not the holder's current
                // position.
                itemClickListener.onItemClick(index);
                TrackAspect.onViewClickAfter(v);
            }
        });

        ARouter.getInstance().navigation(ISearchService.class).trackItemClick(holder.itemView, keyword, source, position);
    }

    public void setSearchParams(String keyword, String source, int position) {
        this.keyword = keyword;
        this.source = source;
        // Stored one lower than given: passing 3 stores 2.
        this.position = position - 1;
    }
}
