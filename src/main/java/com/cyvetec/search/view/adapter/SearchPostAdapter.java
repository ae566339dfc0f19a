/*
 * Backs a RecyclerView of post search results: a sort and count bar at position 0, then feed rows
 * whose view holders are created and bound through ISearchService, or a single empty-state row
 * when a search returned nothing. search() sends a paged request with the current keyword, since
 * cursor and sortType, and its callback appends the hits to items and refreshes the list. The
 * bar's sort listeners reset the cursor and items and call search() again. canLoadMore is false
 * while a request is pending, and the sort listeners do nothing until it is true again. fetchItem
 * lets AutoScrollPlayRecyclerView find the first video of a post row for autoplay.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse;
import com.cyvetec.comic.ui.listener.SortClickListener;
import com.cyvetec.comment.KUniversalModelManagerKt;
import com.cyvetec.community.bean.local.Post;
import com.cyvetec.community.bean.local.PostContentItem;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.view.SearchPostActivity;
import com.cyvetec.search.view.widget.SearchPostBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchPostAdapter extends RecyclerView.Adapter implements AutoScrollPlayRecyclerView.ItemDataFetcher {
    /**
     * Sort order sent with each request: onSortDefault sets 0, onSortNew sets 1 and onSortHot sets
     * 2.
     */
    public int sortType = 0;

    private SearchPostActivity activity;
    /**
     * Set by each response or failure, but it only shows the empty-state row while items is empty.
     */
    private Boolean showEmpty = false;
    private ArrayList<KUniversalModel> items = new ArrayList<>();
    private String sourcePage;
    /**
     * Paging cursor copied from each response's since. search() returns without sending a request
     * when it is negative, and the sort listeners reset it to 0.
     */
    public int since = 0;
    private SearchResultPostResponse searchResponse = null;
    /**
     * Cleared when a request starts and set again when it succeeds or fails. The sort listeners
     * check it, so a new sort cannot start while a request is pending.
     */
    public Boolean canLoadMore = true;
    public String keyword = "";

    public SearchPostAdapter(SearchPostActivity activity, String sourcePage) {
        LayoutInflater.from(activity);
        this.activity = activity;
        this.sourcePage = sourcePage;
    }

    public void setRecyclerViewImpHelper(RecyclerViewImpHelper recyclerViewImpHelper) {
        this.recyclerViewImpHelper = recyclerViewImpHelper;
    }
    private RecyclerViewImpHelper recyclerViewImpHelper;

    @Override
    public int getItemCount() {
        // With no items the list shows either nothing or the single empty-state row. The
        // empty-state row also needs a non-empty keyword, so nothing shows before the first
        // search. With items, one extra row holds the bar: for example, 20 items give 21 rows.
        if (items.size() == 0) {
            if (showEmpty && !keyword.isEmpty()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes before the header case so that the empty state is the only row. A later
        // empty page leaves showEmpty true while items is non-empty, so the feed still shows.
        if (showEmpty && items.size() == 0) {
            return 1;
        }

        if (position == 0) {
            return 2;
        }

        // Feed rows keep their adapter position here, which counts the bar at 0. fetchItem
        // subtracts one for the same reason.
        return ARouter.getInstance().navigation(ISearchService.class).getItemType(position, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new KKLoadViewHolder(parent);
        }
        if (2 == viewType) {
            return new SearchBarVH(activity);
        }
        return ARouter.getInstance().navigation(ISearchService.class).createFeedViewHolder(parent, viewType, 17);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bar's count text is only updated once a response exists, and the sort listener is
        // set again on every bind.
        if (holder instanceof SearchBarVH) {
            String result = activity.getResources().getString(R.string.search_category_num);
            if (searchResponse != null) {
                // The total is formatted by UIUtil.formatCount and trimmed before it fills the
                // resource string's format placeholder.
                result = String.format(result, UIUtil.formatCount(searchResponse.total).trim());
                ((SearchBarVH) holder).searchBar.setResultNumTV(result);
            }

            ((SearchBarVH)holder).searchBar.setSortClickListener(new SortClickListener() {
                @Override
                public void onSortDefault() {
                    // Each sort restarts paging: the cursor goes to 0, items is cleared and the
                    // cleared list is shown, then a fresh search runs with the new sortType. The
                    // sort is ignored while a request is pending.
                    if (SearchPostAdapter.this.canLoadMore) {
                        SearchPostAdapter.this.since = 0;
                        SearchPostAdapter.this.items.clear();
                        SearchPostAdapter.this.notifyDataSetChanged();
                        sortType = 0;
                        SearchPostAdapter.this.search(keyword);
                    }
                }

                @Override
                public void onSortNew() {
                    if (SearchPostAdapter.this.canLoadMore) {
                        SearchPostAdapter.this.since = 0;
                        SearchPostAdapter.this.items.clear();
                        SearchPostAdapter.this.notifyDataSetChanged();
                        sortType = 1;
                        SearchPostAdapter.this.search(keyword);
                    }
                }

                @Override
                public void onSortHot() {
                    if (SearchPostAdapter.this.canLoadMore) {
                        SearchPostAdapter.this.since = 0;
                        SearchPostAdapter.this.items.clear();
                        SearchPostAdapter.this.notifyDataSetChanged();
                        sortType = 2;
                        SearchPostAdapter.this.search(keyword);
                    }
                }
            });

        } else if (holder instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) holder).getContainer().showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder()
                    .setStyle(3).setSubTitle("暂无内容").build(), null);
        } else {
            // The view type is recomputed and passed along so that the service can bind the feed
            // row to the matching item.
            ARouter.getInstance().navigation(ISearchService.class).bindResultList(holder, position, items, keyword, sourcePage, getItemViewType(position), recyclerViewImpHelper);
        }
    }

    public static class SearchBarVH extends RecyclerView.ViewHolder {

        InputMethodManager inputMethodManager;
        SearchPostBar searchBar;

        /**
         * The bar is the whole item view, built in code, and it gets the input method manager from
         * the given context.
         */
        SearchBarVH(Context context) {
            super(new SearchPostBar(context));
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            searchBar = (SearchPostBar) itemView;

            searchBar.inputMethodManager = inputMethodManager;
        }
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public AutoScrollPlayRecyclerView.Item fetchItem(int position) {
        // Position 0 is the bar, so row n maps to items[n-1]. getOrNull gives null for the bar
        // (index -1) or for a position past the end, and null means the row has no autoplay item.
        KUniversalModel universalModel = Utility.getOrNull(items, position - 1);
        if (universalModel == null) return null;

        Post post = KUniversalModelManagerKt.extractPost(universalModel);
        if (post == null) return null;
        List<PostContentItem> contents = post.getContent();
        if (Utility.isEmpty(contents)) return null;

        PostContentItem videoContentItem = null;
        // Only the first video content item of the post is used. Posts without one give null.
        for (PostContentItem content : contents) {
            if (content.type == PostContentType.VIDEO.type) {
                videoContentItem = content;
                break;
            }
        }
        if (videoContentItem == null) return null;
        return new AutoScrollPlayRecyclerView.Item(videoContentItem.getVideoUrl(), videoContentItem.videoId, videoContentItem.adaptiveDynamicStreamingUrl);
    }

    public void search(String key) {
        keyword = key;

        // The keyword is stored even when a negative cursor blocks the request.
        if (since < 0) {
            return;
        }
        // postCPV is shown while the request runs and is hidden again in both callbacks.
        activity.postCPV.setVisibility(View.VISIBLE);

        canLoadMore = false;
        SearchInterface.Companion.getSearchInst()
                .getSearchResultPost(Uri.encode(key), ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId(), 2, since, sortType, 20, UUID.randomUUID().toString(), "", 0)
                .enqueueWith(new UiCallBack<SearchResultPostResponse>() {
                    @Override
                    public void onSuccessful(SearchResultPostResponse data) {
                        handleResponse(data);
                    }

                    public void handleResponse(SearchResultPostResponse searchResponse) {
                        SearchPostAdapter.this.searchResponse = searchResponse;
                        showEmpty = true;
                        // showEmpty starts true and is cleared only when this page has hits. The
                        // hits are appended after the existing items, not in place of them.
                        since = SearchPostAdapter.this.searchResponse.since;
                        if (SearchPostAdapter.this.searchResponse.hit.size() != 0) {
                            showEmpty = false;
                            items.addAll(SearchPostAdapter.this.searchResponse.hit);
                        }

                        SearchTracker.INSTANCE.trackInResultPv(key, null);
                        if (recyclerViewImpHelper != null) {
                            // Impression records are cleared before the refresh so that rows are
                            // counted again after the list changes.
                            recyclerViewImpHelper.clearAll();
                        }
                        notifyDataSetChanged();
                        activity.postCPV.setVisibility(View.GONE);
                        // canLoadMore turns true only after the list and the progress view have
                        // been updated.
                        canLoadMore = true;
                    }

                    @Override
                    public void onFailure(NetException e) {
                        activity.postCPV.setVisibility(View.GONE);
                        // The adapter is notified on failure so the empty state appears at once.
                        showEmpty = true;
                        notifyDataSetChanged();
                        canLoadMore = true;
                    }
                }, activity);
    }

}
