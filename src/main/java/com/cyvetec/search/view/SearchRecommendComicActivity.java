/*
 * Shows a second-level comic search page that reads a keyword, result type, mode code and scene
 * from its launching intent. It fills one RecyclerView, through SearchComicRecommendAdapter, from
 * two server lists: search hits and recommendations, each paged with its own since cursor and
 * guarded by its own busy flag. The mode code chooses the header (search bar or titled action bar)
 * and which list loads first. In search-bar mode each edit of the input resets both cursors,
 * clears the adapter and starts a new search, and keywords typed while a search is in flight are
 * queued. Suggestion words flow from SearchTipsPresenter into SearchTipsView, and EventBus events
 * fill the input from a chosen suggestion or update favourite state of shown topics.
 */
package com.cyvetec.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.cyvetec.comic.rest.model.API.SearchResultComicResponse;
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse;
import com.cyvetec.comic.ui.view.KeyboardLayout;
import com.cyvetec.community.eventbus.SearchSugEvent;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.search.R;
import com.cyvetec.library.search.R2;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.view.exposure.annotation.ViewExposure;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.presenter.SearchTipsPresenter;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.utils.BuildConfigServiceUtil;
import com.cyvetec.search.utils.SearchTrackUtil;
import com.cyvetec.search.view.adapter.SearchComicRecommendAdapter;
import com.cyvetec.search.view.widget.SearchTipsView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索-搜索推荐详情页面,推荐列表
 */
@KKTrackPage(level = Level.LEVEL3, note = "搜索结果二级页")
@ViewExposure
public class SearchRecommendComicActivity extends SearchBaseActivity implements SearchTipsPresenter.SearchTipsView {

    /**
     * Matched against a SearchSugEvent's trigger page and handed to SearchTipsView, so suggestions
     * raised on this page are applied here.
     */
    public final static String pageTag = "SearchRecommendComicActivity";
    @BindView(R2.id.search_recommend_comic_root_view_rl)
    KeyboardLayout searchRecommendComicRootViewRL;
    @BindView(R2.id.search_comic_back_iv)
    ImageView backIV;
    @BindView(R2.id.search_comic_rv)
    RecyclerView comicListRV;
    @BindView(R2.id.search_comic_input)
    EditText mInputEdt;
    @BindView(R2.id.ic_search_searchbar_del)
    ImageView clearEditTextIV;
    @BindView(R2.id.search_tips)
    SearchTipsView searchTipsView;
    @BindView(R2.id.search_author_bar_rl)
    View searchBar;
    @BindView(R2.id.action_bar)
    ActionBar actionBar;
    @BindView(R2.id.mTVEmpty)
    public KKTextView mTVEmpty;

    /**
     * Each flag is false while a request for its list is in flight; the scroll listener and the
     * text watcher read them so a second request of the same list is not started.
     */
    public Boolean canLoadMoreComic = true;
    public Boolean canLoadMoreRecommend = true;

    @BindP
    SearchTipsPresenter presenter;

    /**
     * Current query: set from the intent in onCreate, then replaced by the trimmed input on every
     * edit.
     */
    private String keyword = "";
    private String resultType = "";
    /**
     * Paging cursors sent with each request and replaced by each response's since value; a
     * negative value stops further loads of that list, and an input edit resets both to 0.
     */
    private int recommendSince = 0;
    private int comicSince = 0;
    /**
     * Mode code from the isRecommend extra: 20 selects action-bar mode, 20 and 17 load
     * recommendations first, and any other value loads search hits first.
     */
    private int recommendType;
    private SearchResultRecommendComicResponse recommendResponse = null;
    private SearchResultComicResponse comicResponse = null;
    /**
     * Keyword of the search request now in flight, compared with keyword when its response
     * arrives.
     */
    private String lastSearchKeyword = "";
    private int searchScene;

    /**
     * Debug builds report a different page name from other builds.
     */
    @Override
    public String getPageName() {
        IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            return "SearchResult";
        }
        return "SearchInSearchResult";
    }

    /**
     * The extra keys must match those read in onCreate and setupList. The fade transition is
     * applied only when context is an Activity, because overridePendingTransition belongs to
     * Activity.
     */
    public static void start(Context context, String keyword, int isRecommend, String subTitle, String resultType, int scene) {
        Intent intent = new Intent();
        intent.setClass(context, SearchRecommendComicActivity.class);
        intent.putExtra("isRecommend", isRecommend);
        intent.putExtra("search_keyword", keyword);
        intent.putExtra("title_0828", subTitle);
        intent.putExtra("search_result_type", resultType);
        intent.putExtra("search_scene", scene);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAni, ActivityAnimation.FADE.aniNo);
        }
    }

    SearchComicRecommendAdapter adapter = null;
    private InputMethodManager inputMethodManager = null;
    /**
     * Keywords typed while a search request was in flight; when it returns only the newest is
     * searched and the rest are discarded.
     */
    private Stack<String> pendingKeywords = new Stack<>();
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_comic);
        // Views must be bound before setupList and bindListeners touch them.
        ButterKnife.bind(this);
        // Registration lasts until onDestroy and covers both SearchSugEvent and FavTopicEvent.
        EventBus.getDefault().register(this);

        keyword = getIntent().getStringExtra("search_keyword");
        resultType = getIntent().getStringExtra("search_result_type");
        recommendType = getIntent().getIntExtra("isRecommend", 0);
        searchScene = getIntent().getIntExtra("search_scene", 0);
        // The window resizes when the soft keyboard opens rather than being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupList();
        // bindListeners runs after setupList, so the mInputEdt.setText(keyword) there does not
        // reach the text watcher, which would reset paging and start a second search next to
        // loadInitialData.
        bindListeners();
        loadInitialData();
    }

    private boolean isRecommendMode() {
        // True for every mode code except 20; for example 17 shows the search bar while 20 shows
        // the action bar.
        return recommendType != 20;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSugEvent event) {
        // An empty trigger page applies the event on any page, otherwise only on this one. Setting
        // the text fires EditTextChangeListener, so a chosen suggestion starts a new search.
        if (event.getTriggerPage().isEmpty() || pageTag.equals(event.getTriggerPage())) {
            mInputEdt.setText(event.getSearchKeyword());
            mInputEdt.setSelection(mInputEdt.getText().length());
            // inputMethodManager is only assigned in recommend mode, so it may be null here.
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(mInputEdt.getApplicationWindowToken(), 0);
            }
        }
    }

    private void setupList() {
        comicListRV.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SearchComicRecommendAdapter(this, recommendType);
        adapter.sourceTag = keyword;
        adapter.setKeyword(resultType);
        comicListRV.setAdapter(adapter);
        // A zero change duration keeps updated rows from animating when items change.
        comicListRV.getItemAnimator().setChangeDuration(0);
        if (isRecommendMode()) {
            searchBar.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.GONE);
            searchTipsView.setTriggerPage(pageTag);
            mInputEdt.setText(keyword);
            if (null == inputMethodManager) {
                // Only fetched in search-bar mode.
                inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        } else {
            searchBar.setVisibility(View.GONE);
            actionBar.setVisibility(View.VISIBLE);
            // The title extra is only read in action-bar mode.
            String title = getIntent().getStringExtra("title_0828");
            actionBar.setTitle(title);
        }
        trackPage();
        trackSearch(comicListRV);
    }

    private void trackSearch(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("ExType", ResourcesUtils.getString(R.string.search_key_word));
        map.put("ExValue", keyword);
        SearchTrackUtil.INSTANCE.reportExtMap(GsonUtil.toJson(map), view);
        ARouter.getInstance().navigation(ISearchService.class).trackExposure(view, "HL_ModuleType", ResourcesUtils.getString(R.string.search_secondary));
    }

    private void trackPage() {
        // Same mode test as loadInitialData: codes 20 and 17 report the cross-slide page, all
        // others the related-comic page.
        if (recommendType == 20 || recommendType == 17) {
            trackContext.addData("actPage", "EveryCrossSlideSrcInSrcResult");
        } else {
            trackContext.addData("actPage", "RelComicSrcInSrcResult");
        }
    }

    private void bindListeners() {
        mInputEdt.addTextChangedListener(new EditTextChangeListener());
        mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since the text watcher has already run
                // the search; the action is consumed only when the keyboard was active.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
        comicListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll events for a recycler view that AopRecyclerViewUtil reports as not valid
                // are ignored.
                if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    if (totalItemCount != 0) {
                        // Loads only when the last row is visible: with 10 items, position 9
                        // passes because 9 > 8, while position 8 does not.
                        if (lastVisibleItemPosition > totalItemCount - 1 - 1) {
                            // Once the adapter holds recommendation results, paging continues on
                            // recommendations; otherwise it continues on search hits.
                            if (adapter.getResultCount() > 0) {
                                if (canLoadMoreRecommend) {
                                    loadRecommendComic();
                                }
                            } else {
                                if (canLoadMoreComic) {
                                    loadSearchComic();
                                }
                            }
                        }
                    }
                }
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click is dropped; the
                // TrackAspect calls bracket the real action.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                finish();
                TrackAspect.onViewClickAfter(v);
            }
        });
        clearEditTextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Empty text runs the watcher's empty branch, which hides this button and drops
                // queued keywords.
                mInputEdt.setText("");
                TrackAspect.onViewClickAfter(v);
            }
        });
        searchRecommendComicRootViewRL.setOnKeyBoardStateListener(new KeyboardLayout.OnKeyboardAddChangeListener() {
            @Override
            public void onKeyboardShown() {
                // Tips show only while the keyboard is up; INVISIBLE keeps their space in the
                // layout.
                searchTipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                searchTipsView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLayoutReady() {
            }

        });
    }

    private void loadInitialData() {
        if (recommendType == 20 || recommendType == 17) {
            loadRecommendComic();
        } else {
            loadSearchComic();
        }
        // Suggestions are requested only in search-bar mode, with the same source code 2 the text
        // watcher uses.
        if (isRecommendMode()) {
            searchTipsView.setKeyword(keyword);
            searchTipsView.clearTips(2);
            presenter.searchRecommendWord(keyword, 2);
        }
    }

    public void loadRecommendComic() {
        canLoadMoreRecommend = false;
        // A negative cursor from an earlier response ends recommendation paging.
        if (recommendSince < 0) {
            return;
        }
        // The keyword is URL-encoded, each request carries a new random UUID, and the last
        // argument is 1 only in mode 20.
        SearchInterface.Companion.getSearchInst().getSearchResultRecommendComic(Uri.encode(keyword), recommendSince, 100, UUID.randomUUID().toString(), recommendType == 20 ? 1 : 0).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                handleResponse((SearchResultRecommendComicResponse) result);
            }

            public void handleResponse(SearchResultRecommendComicResponse response) {
                recommendResponse = response;
                // The next cursor is stored before appending, so the next scroll continues from
                // it.
                SearchRecommendComicActivity.this.recommendSince = recommendResponse.since;
                if (recommendResponse.hit.size() != 0) {
                    adapter.appendResults(recommendResponse.hit);
                }
                if (isRecommendMode()) {
                    SearchTracker.INSTANCE.trackInResultPv(keyword, resultType);
                }
                // The busy flag is cleared on success and failure alike, so a failed page can be
                // retried by scrolling again.
                canLoadMoreRecommend = true;
            }

            @Override
            public void onFailure(NetException exception) {
                canLoadMoreRecommend = true;
            }
        }, this);
    }

    private void showEmpty() {
        // Only debug builds swap the list for the empty text; other builds leave both views
        // unchanged.
        IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            mTVEmpty.setVisibility(View.VISIBLE);
            comicListRV.setVisibility(View.GONE);
        }
    }

    private void showList() {
        // Click data bound to the list is released when the service is enabled, before the list is
        // shown.
        if (BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.getSearchAbroadTrackService().unbindClickData(comicListRV);
        }
        IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            mTVEmpty.setVisibility(View.GONE);
            comicListRV.setVisibility(View.VISIBLE);
        }
    }

    public void loadSearchComic() {
        // Stops paging once a response has returned a negative cursor.
        if (comicSince < 0) {
            return;
        }
        canLoadMoreComic = false;
        // Remembered so the response can tell whether the input changed meanwhile.
        lastSearchKeyword = keyword;

        // Sends the URL-encoded keyword, the account provider's user id, the cursor and the scene,
        // which stays at its intent value until the first input edit sets it to 0.
        SearchInterface.Companion.getSearchInst().getSearchResultComic(Uri.encode(keyword), ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId(), 2, UUID.randomUUID().toString(), comicSince, searchScene).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                handleResponse((SearchResultComicResponse) result);
            }

            public void handleResponse(SearchResultComicResponse response) {
                // If keywords were queued during this request, its response is dropped: the newest
                // queued keyword becomes the query, older ones are discarded and a new search
                // starts, so canLoadMoreComic stays false until that search returns.
                if (!SearchRecommendComicActivity.this.pendingKeywords.empty()) {
                    SearchRecommendComicActivity.this.keyword = SearchRecommendComicActivity.this.pendingKeywords.pop();
                    SearchRecommendComicActivity.this.pendingKeywords.clear();
                    SearchRecommendComicActivity.this.loadSearchComic();
                    return;
                }
                comicResponse = response;

                // No hits falls back to recommendations, and the empty state below is still shown.
                if (comicResponse.hit.size() == 0) {
                    loadRecommendComic();
                }
                // The cursor advances even when the hits are discarded because the keyword
                // changed.
                SearchRecommendComicActivity.this.comicSince = comicResponse.since;
                //搜索结果非空且与最新搜索词相同
                if (comicResponse.hit.size() != 0 && lastSearchKeyword.equals(keyword)) {
                    adapter.appendRecommend(comicResponse.hit);
                    showList();
                } else {
                    showEmpty();
                }
                // Result page views are tracked only in search-bar mode.
                if (isRecommendMode()) {
                    SearchTracker.INSTANCE.trackInResultPv(keyword, resultType);
                }
                canLoadMoreComic = true;
            }

            @Override
            public void onFailure(NetException exception) {
                // Failure frees the flag so scrolling or typing can retry, and keeps the old
                // cursor.
                canLoadMoreComic = true;
                showEmpty();
            }
        }, this);

    }

    @Override
    public void onGestureBack(boolean slideOut) {
        super.onGestureBack(slideOut);
    }

    @Override
    public int getPageType() {
        return 3;
    }

    /**
     * Runs the search for each input change; the keyword is trimmed, so whitespace-only input
     * counts as empty.
     */
    private class EditTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s.toString().trim();
            // A new keyword restarts both lists from the first page and drops the scene passed in
            // the intent.
            recommendSince = 0;
            comicSince = 0;
            searchScene = 0;
            adapter.clearResults();
            adapter.clearRecommend();
            adapter.sourceTag = keyword;
            searchTipsView.setKeyword(keyword);
            if (TextUtils.isEmpty(keyword)) {
                clearEditTextIV.setVisibility(View.INVISIBLE);
                // Queued keywords are dropped so an in-flight response does not start a search for
                // old text.
                pendingKeywords.clear();
                KKSoftKeyboardHelper.showSoftKeyboard(mInputEdt, false);
                adapter.notifyDataSetChanged();
            } else {
                clearEditTextIV.setVisibility(View.VISIBLE);
                // Only one search request runs at a time; later keywords wait in pendingKeywords.
                if (canLoadMoreComic) {
                    loadSearchComic();
                } else {
                    pendingKeywords.push(keyword);
                }
                searchTipsView.clearTips(2);
                presenter.searchRecommendWord(keyword, 2);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger-up, a touch outside the focused EditText and above the list's bottom edge
        // hides the keyboard, then the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev) && ev.getY() < comicListRV.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events that no view in the window handles go to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * 点击edittext意外的范围，softKeyboard消失
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText. Bounds are
        // exclusive: with left 100 and width 200, x = 300 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom));
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends both EventBus subscriptions.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void showTips(List<SearchRecommendWordResponse.SearchWord> tips, int source) {
        // The source argument is ignored; tips go straight to the view.
        searchTipsView.setRequestData(tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicFavEvent(FavTopicEvent event) {
        // Events arriving while finishing, null events and a missing adapter are ignored.
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        Set<Long> ids = event.getTopicIds();
        if (ids != null) {
            // Every topic id in the event receives the same favourite state.
            for (long id : ids) {
                adapter.updateFavourite(id, event.isFavorite());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When TrackAspect.onBackPressedBefore returns true the back press is consumed.
        if (TrackAspect.onBackPressedBefore()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the activity is finishing, and the service is enabled, is it bound to the
        // abroad track service.
        if (isFinishing()) {
            if (BuildConfigServiceUtil.isEnabled()) {
                BuildConfigServiceUtil.getSearchAbroadTrackService().bindContext(this);
            }
        }
    }

}
