/*
 * Backs a RecyclerView of user search results that grows page by page, with a single empty-state
 * row when the keyword found no users. search() sends a request with the keyword and the since
 * cursor. Its callback appends the hits and notifies only the new range, or switches to the empty
 * row when no users have been loaded yet. Clicking a user row saves the keyword, tracks the click
 * with the row's position and nickname, and opens the user through ISearchService. canLoadMore is
 * false while a request is pending.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchResultUserResponse;
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.community.ui.viewHolder.SearchUserViewHolder;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.utils.SearchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchUserAdapter extends RecyclerView.Adapter {
    private List<SearchResultUserResponse.SearchUser> users = new ArrayList<>();
    /**
     * Cursor copied from each response. A negative value makes search() return without sending a
     * request.
     */
    public int since = 0;
    /**
     * Cleared when a request starts and set again in both callbacks.
     */
    public Boolean canLoadMore = true;
    private SearchResultUserResponse response = null;
    private Boolean showEmpty = false;
    private Context context;

    private String keyword = "";

    private String trackSource = "";

    public SearchUserAdapter(Context context, String keyword, String trackSource) {
        LayoutInflater.from(context);
        this.keyword = keyword;
        this.trackSource = trackSource;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // When showEmpty is set and the keyword is non-empty, the list is only the empty-state
        // row, whatever users holds.
        if (showEmpty && !keyword.isEmpty()) {
            return 1;
        } else {
            return users.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the empty-state row. onCreateViewHolder builds a SearchUserViewHolder only for
        // type 0 and a KKLoadViewHolder for any other type.
        if (showEmpty && position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SearchUserViewHolder(parent, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(Object item, Object... extras) {
                    SearchUtils.INSTANCE.saveSearchKeyword(keyword);
                    SearchResultUserResponse.SearchUser searchUser = (SearchResultUserResponse.SearchUser) item;
                    // extras[0] is cast to int and tracked as the clicked position, so the holder
                    // must pass it as an Integer.
                    SearchTracker.INSTANCE.trackInResultClick(trackSource, (int)extras[0], searchUser.nickname);
                    CMUser user = SearchResultUserResponse.transToCMUser(searchUser);
                    ARouter.getInstance().navigation(ISearchService.class).openWithArgs(context, keyword, user);
                }
            });
        }
        return new KKLoadViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchUserViewHolder) {
            SearchUserViewHolder uvh = (SearchUserViewHolder) holder;
            // The position indexes users directly because this adapter has no header row.
            SearchResultUserResponse.SearchUser item = users.get(position);
            uvh.setSourceTag(keyword);
            uvh.bindData(item);
            uvh.setLiveVisible(item.living);
        } else if (holder instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) holder).getContainer().showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder()
                    .setStyle(3).setSubTitle("暂无内容").build(), null);
        }
    }

    public void clearUsers() {
        users.clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private void appendUsers(List<SearchResultUserResponse.SearchUser> moreUsers) {
        // Null or empty pages are ignored. New rows are notified as a range after the old end: for
        // example, 20 existing users plus 10 more notify positions 20 to 29.
        if (CollectionUtils.isEmpty(moreUsers)) return;
        int startPos = users.size();
        this.users.addAll(moreUsers);
        notifyItemRangeChanged(startPos, moreUsers.size());
    }

    public void search(String key) {
        keyword = key;
        // The keyword is stored even when a negative cursor blocks the request.
        if (since < 0) {
            return;
        }
        canLoadMore = false;
        SearchInterface.Companion.getSearchInst()
                .getSearchResultUser(Uri.encode(key), ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId(), 2, since, UUID.randomUUID().toString())
                .enqueueWith(new UiCallBack<SearchResultUserResponse>() {

                    @Override
                    public void onSuccessful(SearchResultUserResponse data) {
                        handleResponse(data);
                    }

                    public void handleResponse(SearchResultUserResponse data) {
                        response = data;
                        since = response.since;
                        // There are three cases. Hits are appended. An empty page with no users
                        // loaded switches to the empty row and refreshes the whole list. An empty
                        // page after earlier pages keeps the loaded users visible.
                        if (!CollectionUtils.isEmpty(response.hit)) {
                            showEmpty = false;
                            appendUsers(response.hit);
                        } else if (CollectionUtils.isEmpty(users)) {
                            showEmpty = true;
                            notifyDataSetChanged();
                        } else {
                            showEmpty = false;
                        }
                        SearchTracker.INSTANCE.trackInResultPv(key, trackSource);
                        canLoadMore = true;
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Only the pending flag is reset, so the list and showEmpty stay as they
                        // were before the request.
                        canLoadMore = true;
                    }
                }, NetUtil.findUiContext(context));
    }
}
