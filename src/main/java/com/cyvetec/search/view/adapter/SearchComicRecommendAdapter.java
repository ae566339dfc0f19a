/*
 * Lists search-result comics, or recommended comics when there are no results; the two lists are
 * never shown at the same time. For source type 17, two header rows come before the results: a
 * load-state row with a fixed subtitle and a title row. Result positions are shifted by
 * headerCount when read. Callers fill the lists through the append and clear methods and set the
 * keyword passed to each bound item.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.search.view.widget.SearchResultComicItem;

import java.util.ArrayList;
import java.util.List;

public class SearchComicRecommendAdapter extends RecyclerView.Adapter {
    private Context                context;
    // model
    private List<SearchComic>      resultComics = new ArrayList<>();
    private List<SearchComic>      recommendComics = new ArrayList<>();
    public  String                 sourceTag    = "";
    private int                    headerCount  = 0;
    private int sourceType;

    private String keyword;

    public SearchComicRecommendAdapter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        // Only source type 17 gets the two header rows; every other type gets none.
        this.headerCount = sourceType == 17 ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Results take priority whenever any exist: headerCount 2 with 10 results gives 12 rows.
        // With no results, only the recommendations are counted, with no headers.
        if (resultComics.size() > 0) {
            count += headerCount + resultComics.size();
        } else {
            count += recommendComics.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header types appear only when there are headers and results; everything else uses view
        // type 2.
        if (headerCount > 0 && resultComics.size() > 0) {
            if (position == 0) {
                return 0;
            } else if (1 == position) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new KKLoadViewHolder(parent);
            case 1:
                return new TitleVH(ViewHolderUtils.inflate(parent, R.layout.holder_guess_you_like));
            case 2:
                return new SearchComicVH(context);
        }
        // getItemViewType produces only 0, 1 or 2; any other type returns null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof SearchComicVH) {
            // Result positions subtract headerCount; recommendation positions map straight to the
            // list, since no headers are shown with them.
            if (resultComics.size() > 0) {
                ((SearchComicVH) h).item.bindWithClickType(resultComics.get(position - headerCount), sourceTag, position, sourceType, keyword);
            } else {
                ((SearchComicVH) h).item.bindWithTrack(recommendComics.get(position), sourceTag, position, keyword);
            }
        } else if (h instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) h).getContainer().showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder()
                    .setStyle(3)
                    .setSubTitle("暂无内容")
                    .build(), null);
        }
    }

    /**
     * A null or empty batch is ignored and sends no notification.
     */
    public void appendRecommend(List<SearchComic> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        int position = recommendComics.size();
        recommendComics.addAll(newItems);
        notifyItemRangeChanged(position, newItems.size());
    }

    /**
     * No notification is sent here, so the caller must refresh the view.
     */
    public void clearRecommend() {
        recommendComics.clear();
    }

    public void appendResults(List<SearchComic> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        int position = resultComics.size();
        resultComics.addAll(newItems);
        notifyItemRangeChanged(position, newItems.size());
    }

    public void clearResults(){
        resultComics.clear();
    }

    public int getResultCount() {
        return resultComics.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Adapter position is the result index plus headerCount, so with headers, index 0 is redrawn
     * at position 2.
     */
    public void updateFavourite(long comicId, boolean is_favourite) {
        int count = resultComics == null ? 0 : resultComics.size();
        for (int i = 0; i < count; i++) {
            SearchComic c = resultComics.get(i);
            if (c.id == comicId) {
                c.is_favourite = is_favourite;
                i += headerCount;
                if (i < getItemCount()) {
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    public static class SearchComicVH extends RecyclerView.ViewHolder {
        SearchResultComicItem item;

        SearchComicVH(Context context) {
            super(new SearchResultComicItem(context));

            item = (SearchResultComicItem) itemView;
        }
    }

    /**
     * Holds the inflated title layout and binds nothing.
     */
    public static class TitleVH extends RecyclerView.ViewHolder {
        public TitleVH(View itemView) {
            super(itemView);
        }
    }
}
