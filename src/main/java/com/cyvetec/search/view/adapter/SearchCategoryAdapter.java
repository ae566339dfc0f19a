/*
 * Shows a paged list of comics for one search category: a sort bar in the first row, then one row
 * per loaded comic. loadComics asks for the page at the current offset with the current sort type.
 * Its callback stores the response, moves offset to the returned since value and appends the hits.
 * The loading flag is false while a request is out, so the sort callbacks ignore taps until it
 * ends. The activity's progress view is shown for each request and hidden on success or failure.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchResultComicResponse;
import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.comic.ui.listener.SortClickListener;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.search.R;
import com.cyvetec.search.view.SearchCategoryActivity;
import com.cyvetec.search.view.widget.SearchCategoryBar;
import com.cyvetec.search.view.widget.SearchResultComicItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Set to 1, 2 or 3 by the default, hot and new sort callbacks, and sent with every request.
     */
    private int sortType = 1;

    //comics model
    private final List<SearchComic> comics = new ArrayList<>();

    //offset
    private int offset = 0;

    /**
     * Holds the last successful response, or null if that response was null; the sort bar takes
     * its total from here.
     */
    private SearchResultComicResponse result = null;

    //tag to check loading complete
    public Boolean loading = true;

    private String keyword = "";

    private SearchCategoryActivity activity;

    private String categoryId;

    private String trackSource;

    public SearchCategoryAdapter(SearchCategoryActivity activity, String keyword, String categoryId,String trackSource) {
        this.activity = activity;
        this.keyword = keyword;
        this.categoryId = categoryId;
        this.trackSource = trackSource;
    }

    @Override
    public int getItemCount() {
        int count = comics.size();

        // The extra row is the sort bar at position 0, and it is hidden while the list is empty: 5
        // comics give 6 rows, 0 comics give 0.
        return count == 0 ? 0 : ++count;//head action bar
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Position 0 is the only one with view type 0, so exactly one bar holder is used.
        return viewType == 0 ? new SearchBarVH(activity) : new SearchComicVH(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        if (h instanceof SearchBarVH) {

            //result count
            String categoryNum = UIUtil.getStringById(R.string.search_category_num);
            String categoryNumTips = "";
            if (result != null) {
                // The total is shortened by formatCountShort and placed into the string template;
                // with no result yet, the bar's count text is not set.
                categoryNumTips = String.format(categoryNum, UIUtil.formatCountShort(result.total).trim());
                ((SearchBarVH) h).bar.setResultNumTV(categoryNumTips);
            }

            ((SearchBarVH) h).bar.setSortClickListener(new SortClickListener() {
                @Override
                public void onSortDefault() {
                    // Each sort choice resets offset to 0 and clears the list before loading, so
                    // the first page in the new order replaces the old rows.
                    if (loading) {
                        offset = 0;
                        comics.clear();
                        sortType = 1;
                        loadComics();
                    }
                }

                @Override
                public void onSortHot() {
                    if (loading) {
                        offset = 0;
                        comics.clear();
                        sortType = 2;
                        loadComics();
                    }
                }

                @Override
                public void onSortNew() {
                    if (loading) {
                        offset = 0;
                        comics.clear();
                        sortType = 3;
                        loadComics();
                    }
                }
            });

        } else {

            ((SearchComicVH) h).item.bindWithPageClick(comics.get(position - 1), position - 1, categoryId,trackSource);
        }
    }

    private void appendComics(List<SearchComic> newItems) {
        int position = comics.size();
        comics.addAll(newItems);
        int count = comics.size();

        // Appending to an empty list refreshes everything, because getItemCount jumps from 0 and
        // the sort bar row appears as well.
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(position, ++count);
        }
    }

    public void loadComics() {
        // offset becomes negative only when a response's since value is negative; after that, no
        // further request is sent.
        if (offset < 0) {
            return;
        }
        activity.categoryCPV.setVisibility(View.VISIBLE);
        // Cleared here and set back in both callback branches, so sort taps are ignored until the
        // request ends.
        loading = false;

        // Sends the keyword, the current user id from the account provider, the constant 2, a
        // fresh random UUID, the offset and the sort type; the activity is passed along with the
        // callback.
        SearchInterface.Companion.getSearchInst()
                .getSearchResultCategory(keyword, ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId(), 2, UUID.randomUUID().toString(), offset, sortType)
                .enqueueWith(new UiCallBack() {
                       @Override
                       public void onSuccessful(Object newResult) {
                           handleResponse((SearchResultComicResponse) newResult);
                       }

                       public void handleResponse(SearchResultComicResponse newResult) {
                           result = newResult;
                           if (result != null) {
                               // offset follows the server's since cursor, so the next loadComics
                               // continues from there.
                               offset = result.since;

                               if (!CollectionUtils.isEmpty(result.hit)) {
                                   appendComics(result.hit);
                               }
                           }

                           activity.categoryCPV.setVisibility(View.GONE);
                           loading = true;
                       }

                       @Override
                       public void onFailure(NetException exception) {
                           activity.categoryCPV.setVisibility(View.GONE);
                           loading = true;
                       }
                   }
                        ,
                        activity);

    }

    /**
     * Changes only the first comic with this id, then redraws its row. The index is shifted by one
     * for the sort bar, so comic index 3 is adapter position 4.
     */
    public void updateFavourite(long comicId, boolean is_favourite) {

        int count = comics.size();
        for (int i = 0; i < count; i++) {
            SearchComic c = comics.get(i);
            if (c.id == comicId) {
                c.is_favourite = is_favourite;
                i++;

                if (i < getItemCount()) {
                    notifyItemChanged(i);
                }
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Holder whose item view is a newly created SearchCategoryBar.
     */
    public static class SearchBarVH extends RecyclerView.ViewHolder {
        SearchCategoryBar bar;

        SearchBarVH(Context context) {
            super(new SearchCategoryBar(context));

            bar = (SearchCategoryBar) itemView;
        }
    }

    public static class SearchComicVH extends RecyclerView.ViewHolder {
        SearchResultComicItem item;

        SearchComicVH(Context context) {
            super(new SearchResultComicItem(context));

            item = (SearchResultComicItem) itemView;
        }
    }
}
