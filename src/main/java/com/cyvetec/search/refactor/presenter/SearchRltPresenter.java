/*
 * Runs the search screen's network requests for the keyword held by the delegate's data provider:
 * a combined search, a suggestion list, a recommended-comic list used when the combined search
 * finds nothing, and paged post results. Each response is turned into ViewData by the data
 * provider and pushed into a controller's adapter on the view's UI context. Controllers are looked
 * up by name through the delegate. searchAll stores the result and label controllers that initData
 * and searchPost later rely on, so it has to run before either of them. The post cursor postSince
 * and the canSearchPost flag are shared between searchAll and the post callbacks.
 */
package com.cyvetec.search.refactor.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse;
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse;
import com.cyvetec.comic.rest.model.API.search.SearchRltResponse;
import com.cyvetec.comic.rest.model.API.search.SearchSugBean;
import com.cyvetec.comic.rest.model.API.search.SearchSugResponse;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.net.codehandler.SearchCodeHandler;
import com.cyvetec.search.refactor.controller.SearchDelegate;
import com.cyvetec.search.refactor.controller.SearchPostLabelController;
import com.cyvetec.search.refactor.controller.SearchRltController;
import com.cyvetec.search.refactor.controller.SearchSugController;
import com.cyvetec.search.view.ViewData;

import java.util.List;
import java.util.UUID;

public class SearchRltPresenter extends BasePresent {

    /**
     * Result list controller, set on each searchAll call; searchPost skips its request while this
     * is still null.
     */
    private SearchRltController mController;

    /**
     * Label tab controller, set in searchAll; initData hands it the labels of every list it shows.
     */
    private SearchPostLabelController postLabelController;

    /**
     * Looked up again on every suggestion response and may be null when no controller is
     * registered under that name.
     */
    private SearchSugController mSearchSugController;

    /**
     * Paging cursor sent with each post request; 0 means the first page, and -1 makes searchPost
     * send nothing until a fresh call resets it to 0.
     */
    private int postSince = 0;

    /**
     * Allows only one post request at a time: cleared before a request is queued and set again on
     * success or failure, so calls made while a request is pending are dropped.
     */
    private boolean canSearchPost = true;

    /**
     * Source of the named controllers and of the data provider that holds the keyword and builds
     * the list items.
     */
    private SearchDelegate mSearchDelegate;

    public SearchRltPresenter(SearchDelegate delegate) {
        this.mSearchDelegate = delegate;
    }

    //综合搜索
    public void searchAll() {
        // The casts throw ClassCastException if a controller of another type is registered under
        // the name; a null result passes through unchanged.
        mController = (SearchRltController) mSearchDelegate.findController("SearchRltController");
        postLabelController = (SearchPostLabelController) mSearchDelegate.findController("SearchPostLabelController");
        final String keyword = mSearchDelegate.getDataProvider().getKeyword();
        // An empty or null keyword sends no request, though the two controllers above have already
        // been refreshed.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Page type sent to the server is 2 when hot words are enabled and 1 otherwise.
        int pageType = mSearchDelegate.getDataProvider().isHotWordEnabled() ? 2 : 1;

        // The keyword is URL-encoded and every request carries a new random UUID; business error
        // codes are routed to SearchCodeHandler with the view's context.
        SearchInterface.Companion.getSearchInst().getSearchRltAll(Uri.encode(keyword), UUID.randomUUID().toString()
                , pageType)
                .setBizCodeHandler2(new SearchCodeHandler(mvpView.getCtx()))
                .enqueueWith(new UiCallBack<SearchRltResponse>() {
                    // A failed combined search leaves the current list as it is.
                    @Override
                    public void onFailure(NetException e) {

                    }

                    @Override
                    public void onSuccessful(SearchRltResponse response) {
                        onSearchAllResponse(response);
                    }

                    // Empty info with hot words enabled still builds and shows items from the
                    // response. Empty info without hot words starts the recommended-comic request
                    // and resets the provider's since. Non-empty info is shown, and the provider's
                    // since is copied into postSince.
                    public void onSearchAllResponse(SearchRltResponse response) {
                        if (CollectionUtils.isEmpty(response.getInfo())) {
                            if (mSearchDelegate.getDataProvider().isHotWordEnabled()) {
                                List<ViewData> list = mSearchDelegate.getDataProvider().buildRltItems(response);
                                initData(list);
                            } else {
                                searchRecommendComic(keyword);
                                // Runs as soon as the recommend request is queued, not after it
                                // answers.
                                mSearchDelegate.getDataProvider().resetSince();
                            }
                        } else {
                            List<ViewData> list = mSearchDelegate.getDataProvider().buildRltItems(response);
                            // Read after buildRltItems, so any since value the provider records
                            // while building is the one later post pages continue from.
                            postSince = mSearchDelegate.getDataProvider().getSince();
                            initData(list);
                        }
                    }
                }, mvpView.getUiContext());

    }

    /**
     * Replaces the adapter's items, gives the label controller the labels extracted from that same
     * list, then refreshes the whole adapter. mController and postLabelController must already be
     * set by searchAll.
     */
    private void initData(List<ViewData> list) {
        mController.getSearchAdapter().setItems(list);
        postLabelController.setTabs(mSearchDelegate.getDataProvider().extractLabels(list));
        mController.getSearchAdapter().notifyDataSetChanged();
    }

    //搜索Sug列表
    public void loadSugListData() {
        final String keyword = mSearchDelegate.getDataProvider().getKeyword();
        // An empty keyword sends no suggestion request and leaves the shown suggestions unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchInterface.Companion.getSearchInst().getSearchSugListData(Uri.encode(keyword),
                UUID.randomUUID().toString()).enqueueWith(new UiCallBack<SearchSugResponse>() {

            @Override
            public void onFailure(NetException e) {
            }

            @Override
            public void onSuccessful(SearchSugResponse response) {
                onSugResponse(response);
            }

            // Builds the suggestion items from the response list and passes them on only when a
            // suggestion controller is found.
            public void onSugResponse(SearchSugResponse response) {
                List<ViewData<SearchSugBean>> list = mSearchDelegate.getDataProvider().buildSugItems(response.getList());
                mSearchSugController = (SearchSugController) mSearchDelegate.findController("SearchSugController");
                if (mSearchSugController != null) {
                    mSearchSugController.updateData(list);
                }
            }
        }, mvpView.getUiContext());
    }

    //搜索漫画推荐列表
    public void searchRecommendComic(String keyword) {
        // Each call sends the encoded keyword with a new UUID. A failure is ignored, and a success
        // replaces the whole result list through initData.
        SearchInterface.Companion.getSearchInst().getSearchResultRecommendComic(
                Uri.encode(keyword), 0, 100,
                UUID.randomUUID().toString(), 0)
                .enqueueWith(new UiCallBack<SearchResultRecommendComicResponse>() {
                    @Override
                    public void onFailure(NetException e) {

                    }

                    @Override
                    public void onSuccessful(SearchResultRecommendComicResponse response) {
                        onRecommendComicResponse(response);
                    }

                    public void onRecommendComicResponse(SearchResultRecommendComicResponse response) {
                        List<ViewData> list = mSearchDelegate.getDataProvider().buildRecommendComicItems(response);
                        initData(list);
                    }
                }, mvpView.getUiContext());
    }

    //搜索帖子结果
    public void searchPost(String tags, int tabId, boolean isFresh) {
        // isFresh rewinds the cursor to 0, so a refresh works even after the cursor has reached
        // -1.
        final String keyWord = mSearchDelegate.getDataProvider().getKeyword();
        if (isFresh) {
            postSince = 0;
        }
        // All four checks must pass. For example, once a response has returned since -1, later
        // non-fresh calls do nothing until a fresh call resets the cursor.
        if (!TextUtils.isEmpty(keyWord) && postSince != -1 && canSearchPost && mController != null) {
            canSearchPost = false;
            // The user id comes from the account provider resolved through ARouter; the cursor,
            // tab id and tags vary per call.
            SearchInterface.Companion.getSearchInst().getSearchResultPost(Uri.encode(keyWord),
                    ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId(), 2
                    , postSince, tabId, 20, UUID.randomUUID().toString()
                    , tags, 0).enqueueWith(new UiCallBack<SearchResultPostResponse>() {
                @Override
                public void onFailure(NetException e) {
                    // postSince is left unchanged on failure, so the next call asks for the same
                    // page again.
                    canSearchPost = true;
                }

                @Override
                public void onSuccessful(SearchResultPostResponse response) {
                    onPostResponse(response);
                }

                public void onPostResponse(SearchResultPostResponse response) {
                    // The cursor is taken from the response before the items are built, ready for
                    // the next page.
                    postSince = response.since;
                    List<ViewData> list = mSearchDelegate.getDataProvider().buildPostItems(response);
                    // A fresh load replaces the list and refreshes the whole adapter; a further
                    // page is appended through addItems with true.
                    if (isFresh) {
                        mController.getSearchAdapter().setItems(list);
                        mController.getSearchAdapter().notifyDataSetChanged();
                    } else {
                        mController.getSearchAdapter().addItems(list, true);
                    }
                    // Restored only after the adapter has been updated.
                    canSearchPost = true;
                }
            }, mvpView.getUiContext());
        }

    }
}
