/*
 * Screen that searches posts for a keyword passed through the Intent and refines the search as the
 * user types. onCreate fills the views, attaches the adapter as the list's data source, an
 * optional exposure helper and autoplay handling, then wires listeners and runs the first search.
 * Typing resets the adapter's paging state and searches again, scrolling near the end loads the
 * next page while adapter.canLoadMore is set, and a tap released outside the focused input hides
 * the keyboard.
 */
package com.cyvetec.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.community.ui.autoplay.AutoPlayRecyclerViewManager;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager;
import com.cyvetec.library.search.R;
import com.cyvetec.library.search.R2;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKCircleProgressView;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.view.adapter.SearchPostAdapter;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.UUID;

@KKTrackPage(level = Level.NORMAL, page = "RelPostSrcInSrcResult")
@ModelTrack(modelName = "SearchPostActivity")
public class SearchPostActivity extends SearchBaseActivity {
    /**
     * Static, so one random id is created per process and shared by every instance of this screen;
     * it is passed both to the list's scroll tag and to the adapter.
     */
    private static final String sessionId = UUID.randomUUID().toString();
    @BindView(R2.id.search_post_root_view_rl)
    RelativeLayout searchPostRootViewRL;
    @BindView(R2.id.input_et)
    EditText mInputEdt;

    @BindView(R2.id.post_list_rv)
    AutoScrollPlayRecyclerView postListRV;

    @BindView(R2.id.back_iv)
    ImageView backIV;
    @BindView(R2.id.clear_edit_text_iv)
    ImageView clearEditTextIV;
    @BindView(R2.id.post_loading_progress)
    public KKCircleProgressView postCPV;
    private RecyclerViewImpHelper impHelper;

    private String keyword = "";

    SearchPostAdapter adapter = null;
    private InputMethodManager inputMethodManager = null;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, SearchPostActivity.class);
        intent.putExtra("searchKeyword", keyword);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAni, ActivityAnimation.FADE.aniNo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_post);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras exist but lack this key, getString returns null and replaces the empty
            // default.
            keyword = bundle.getString("searchKeyword");
        }

        // initViews must come first: it creates the adapter that the listeners and the search call
        // below use.
        initViews();
        initListeners();
        adapter.search(keyword);
    }

    private void initViews() {
        postListRV.initScrollTag(sessionId);
        postListRV.setLayoutManager(new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false));
        adapter = new SearchPostAdapter(this, sessionId);
        postListRV.setAdapter(adapter);
        // The exposure helper is optional; when no ISearchService is registered, impHelper stays
        // null, is handed to the adapter as null, and onDestroy skips unregistering it.
        ISearchService searchService = ARouter.getInstance().navigation(ISearchService.class);
        if (searchService != null) {
            impHelper = searchService.createExposureHelper(postListRV);
        }
        adapter.setRecyclerViewImpHelper(impHelper);
        postListRV.setDataFetcher(adapter);
        postListRV.setHasFixedSize(true);
        // The text is set before initListeners attaches the TextWatcher, so filling in the
        // starting keyword does not reset the adapter or start a second search.
        mInputEdt.setText(keyword);

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        postCPV.setColorSchemeResources(R.color.theme_primary);
        AutoPlayRecyclerViewManager.INSTANCE.attachToActivity(postListRV, this);
    }

    @Override
    public void onDestroy() {
        if (impHelper != null) {
            impHelper.unregisterListeners();
        }
        super.onDestroy();
    }

    private void initListeners() {
        mInputEdt.addTextChangedListener(new EditTextChangeListener());
        mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action; searching itself
                // is driven by the TextWatcher on every edit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        /**
         * 滚动监听
         */
        postListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition(); // 获取最后一个可见view的位置
                    int totalItemCount = adapter.getItemCount(); // 获取总共的item的数量
                    // Uses >=, so with 10 items a last visible position of 8 or 9 asks for more;
                    // an empty list never does.
                    if (totalItemCount != 0 && lastVisibleItem >= (totalItemCount - 2)) {
                        if (adapter.canLoadMore) {
                            adapter.search(keyword);
                        }
                    }
                }
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true the click is dropped before the tracking hooks
                // run; otherwise finish is wrapped between the before and after track calls.
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                finish();
                TrackAspect.onViewClickAfter(v);
            }
        });

        clearEditTextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                // Setting empty text goes through the TextWatcher, which clears the list and hides
                // this button.
                mInputEdt.setText("");
                TrackAspect.onViewClickAfter(v);
            }
        });

        // Keyboard visibility reaches onKeyboardShown and onKeyboardHidden, which are both empty
        // on this screen.
        super.setupKeyboardListener(searchPostRootViewRL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-up events check whether the touch landed outside the focused EditText and
        // hide the keyboard; they then go through the normal activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window and then onTouchEvent, skipping the rest of
            // Activity.dispatchTouchEvent, such as the onUserInteraction call it makes on
            // ACTION_DOWN.
            return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
    }

    /**
     * 判断是否触摸在EditText外部
     *
     * @param v 当前获取到焦点的View
     * @param ev MotionEvent
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside: with left 20 and width 100, right is 120, and a touch at x =
            // 20 or x = 120 hides the keyboard. Bounds come from window coordinates, matching the
            // window-relative event position.
            return ev.getX() <= left || ev.getX() >= right || ev.getY() <= top || ev.getY() >= bottom;
        } else {
            // 如果焦点不是EditText则忽略
            return false;
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public int getPageType() {
        // Same page type as the category screen, so the base reports page id 140101 here too.
        return 3;
    }

    private class EditTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change, even one that only alters whitespace, resets the sort type and paging
            // cursor and empties the list before the trimmed keyword is stored.
            adapter.sortType = 0;
            adapter.since = 0;
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            keyword = s.toString().trim();
            adapter.keyword = keyword;
            // An empty keyword hides the clear button and calls the keyboard helper with false; no
            // search runs.
            if (keyword.isEmpty()) {
                clearEditTextIV.setVisibility(View.INVISIBLE);
                KKSoftKeyboardHelper.showSoftKeyboard(mInputEdt, false);
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            } else {
                clearEditTextIV.setVisibility(View.VISIBLE);
                // A new search is sent only while adapter.canLoadMore is set; otherwise the list
                // stays empty after the reset above.
                if (adapter.canLoadMore) {
                    adapter.search(keyword);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
