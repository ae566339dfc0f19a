/*
 * Shows a paged list of labels that match a search keyword, with a suggestion-tips panel above it.
 * The keyword and a type value come from the launching intent's extras. They are pushed into the
 * adapter and the tips view, and then start two requests: one for suggested words through the
 * presenter, and one for the first page of labels. The field since is the paging cursor shared by
 * every load. It is reset to 0 for each new keyword and replaced by the server's value after each
 * successful page, and a negative value stops further loads. Editing the text rebuilds the list,
 * scrolling to the end fetches the next page, and EventBus events either fill the input from a
 * chosen suggestion or update label state in the list.
 */
package com.cyvetec.search.view;

import android.content.Context;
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

import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.cyvetec.comic.rest.model.API.search.LabelBean;
import com.cyvetec.comic.ui.view.KeyboardLayout;
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent;
import com.cyvetec.community.eventbus.SearchSugEvent;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.search.R;
import com.cyvetec.library.search.R2;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.search.presenter.SearchTipsPresenter;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.view.adapter.SearchLabelAdapter;
import com.cyvetec.search.view.widget.SearchTipsView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签搜索页
 */
@ModelTrack(modelName = "SearchResultMoreLabelActivity")
@KKTrackPage(level = Level.NORMAL, page = "RelLabelSrcInSrcResult")
public class SearchResultMoreLabelActivity extends SearchBaseActivity implements SearchTipsPresenter.SearchTipsView {
    /**
     * Also used as this page's trigger-page id, so that suggestion events raised by other pages
     * can be ignored.
     */
    public static final String TAG = "SearchResultMoreLabelActivity";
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
    /**
     * Fetches suggested words for the keyword; its results come back through showTips.
     */
    @BindP
    SearchTipsPresenter presenter;

    private String keyword = "";
    private int searchType = 0;
    /**
     * Set to 0 by onCreate and onTextChanged, and overwritten only by a successful loadLabels
     * response.
     */
    private int since = 0;//since 为下一次请求传递的参数，第一次请求填 0，小于 0 时不再请求

    /**
     * Created in initViews and null until then, which is why the label event handler checks it.
     */
    SearchLabelAdapter adapter = null;
    /**
     * Fetched in initViews. The editor-action listener and the suggestion handler use it without a
     * null check, so they rely on initViews having run.
     */
    private InputMethodManager inputMethodManager = null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_label);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; the subscribers below receive events on
        // the main thread.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without extras, keyword stays "" and searchType stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString("search_keyword");
            searchType = bundle.getInt("search_type");
        }
        // initViews puts the keyword into the input before initListeners attaches the text
        // watcher, so that setText does not fire a search; the first search is started explicitly
        // below.
        initViews();
        initListeners();
        searchTipsView.setKeyword(keyword);
        searchTipsView.setTriggerPage(TAG);
        searchTipsView.clearTips(0);
        presenter.searchRecommendWord(keyword, 0);
        since = 0;
        loadLabels(false);
    }

    /***
     * 收到搜索联想词的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSugEvent event) {
        // Drops events that arrive while the page is closing.
        if (isFinishing()) {
            return;
        }
        // An event with an empty trigger page is accepted by every page; otherwise its trigger
        // page must equal TAG.
        if (!event.getTriggerPage().isEmpty() && !TAG.equals(event.getTriggerPage())) {
            return;
        }
        // Setting the text fires EditTextChangeListener, so choosing a suggestion also reloads the
        // label list for it.
        mInputEdt.setText(event.getSearchKeyword());
        mInputEdt.setSelection(mInputEdt.getText().length());
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mInputEdt.getApplicationWindowToken(), 0);
        }
    }

    /***
     * 标签操作成功收到的消息
     * 更新列表中数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelOperateSuccessEvent event) {
        if (isFinishing()) {
            return;
        }
        // Only events with a positive label id are applied. The second argument is false only when
        // the event came from "SearchInSearchResult".
        if (event.getLabelId() > 0 && adapter != null) {
            adapter.updateLabelRole(event, !"SearchInSearchResult".equals(event.getFrom()));
        }
    }

    private void initViews() {
        // The list fills a vertical linear layout; the scroll listener casts the manager to
        // LinearLayoutManager.
        comicListRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SearchLabelAdapter(this);
        adapter.keyword = keyword;
        // The search type from the intent is handed to the adapter's offset field as it stands.
        adapter.offset = searchType;
        comicListRV.setAdapter(adapter);
        // Turns off the change animation, so in-place updates such as updateLabelRole redraw with
        // no fade.
        comicListRV.getItemAnimator().setChangeDuration(0);
        mInputEdt.setHint(UIUtil.getString(R.string.tag_search));
        mInputEdt.setText(keyword);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    private void initListeners() {
        mInputEdt.addTextChangedListener(new EditTextChangeListener());
        mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because a search already runs on every
                // text change. The action is consumed only when the IME is active; returning false
                // leaves it to default handling.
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
                if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // Paging check when scrolling stops. With 20 items (positions 0–19) the threshold
                // is 18, so a load starts only when position 19, the last item, is visible.
                // loadLabels itself does nothing once since is negative.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    if (totalItemCount > 0) {
                        int preloadItemCount = 2;
                        if (lastVisibleItem > totalItemCount - preloadItemCount) {
                            loadLabels(true);
                        }
                    }

                }
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped and neither
                // the tracking hooks nor finish run.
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
                // Clearing the text fires the watcher, which empties the list and hides this
                // button.
                mInputEdt.setText("");
                TrackAspect.onViewClickAfter(v);
            }
        });

        // The tips panel is visible only while the keyboard is up; INVISIBLE keeps the space it
        // takes in the layout.
        searchRecommendComicRootViewRL.setOnKeyBoardStateListener(new KeyboardLayout.OnKeyboardAddChangeListener() {

            @Override
            public void onKeyboardShown() {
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


    /**
     * Requests one page of 20 labels for the current keyword at cursor since. On success it passes
     * the hits to the adapter together with loadMore, so a first page can be told from an appended
     * one, then stores the server's next cursor and records a page view. A failure changes
     * nothing, so the next scroll to the end retries from the same cursor.
     */
    public void loadLabels(final boolean loadMore) {
        if (since < 0) {
            return;
        }
        // The keyword is percent-encoded (for example a space becomes "%20"), and each request
        // carries a fresh random UUID string.
        SearchInterface.Companion.getSearchInst().getSearchResultLabel(Uri.encode(keyword), 20, 2, UUID.randomUUID().toString(), since)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object obj) {
                        LabelBean labelBean = (LabelBean) obj;
                        adapter.updateLabels(labelBean.hit, loadMore);
                        // A negative value from the server ends paging for this keyword until the
                        // text changes.
                        since = labelBean.since;
                        // Recorded for every successful page, appended pages included.
                        SearchTracker.INSTANCE.trackInResultPv(keyword, null);
                    }

                    @Override
                    public void onFailure(NetException exception) {

                    }

                }, SearchResultMoreLabelActivity.this);
    }

    /**
     * On finger lift, hides the keyboard when the focused input is an EditText, the touch falls
     * outside it, and the touch lies above the list's bottom edge; the event is then dispatched as
     * usual. All other actions go to the window first and fall back to onTouchEvent, the same path
     * the base Activity takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();  //隐藏键盘
            if (isTouchOutsideEditText(v, ev) && ev.getY() < comicListRV.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns false for a null or non-EditText view, so the caller only reads the window token of
     * a real EditText. The bounds are strict: for an input whose left edge is at x=100 and that is
     * 200 wide, x=100 counts as outside and x=150 as inside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showTips(List<SearchRecommendWordResponse.SearchWord> list, int type) {
        // The type argument is not used; only the list reaches the tips view.
        searchTipsView.setRequestData(list);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public int getPageType() {
        return 3;
    }

    /**
     * Runs a fresh search on every edit of the input.
     */
    private class EditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Surrounding spaces are trimmed, so " cat " searches "cat", and an input of only
            // spaces counts as empty.
            keyword = s.toString().trim();
            // The cursor, the no-result flag and the old labels are cleared before any load, so
            // that results for the new keyword start from the first page and are not mixed with
            // earlier ones.
            since = 0;
            adapter.keyword = keyword;
            adapter.setNoResult(false);
            adapter.clearLabels();
            searchTipsView.setKeyword(keyword);

            // An empty keyword sends no request: it calls showSoftKeyboard with false, hides the
            // clear button and redraws the now-empty list.
            if (TextUtils.isEmpty(keyword)) {
                KKSoftKeyboardHelper.showSoftKeyboard(mInputEdt, false);
                clearEditTextIV.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                // A non-empty keyword loads the first label page, resets the tips and asks the
                // presenter for new suggestions, once for each edit.
                loadLabels(false);
                searchTipsView.clearTips(0);
                presenter.searchRecommendWord(keyword, 0);
                clearEditTextIV.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
