/*
 * Shows a paged list of users that match a keyword. launch places the keyword and a result type in
 * the intent; onCreate reads them, builds the adapter and listeners, and asks the adapter for the
 * first page. Paging state lives in the adapter rather than here: canLoadMore gates each further
 * request, and since is reset to 0 for each new keyword. Editing the text clears the list and
 * searches again, scrolling to the end fetches more, and a tap outside the input hides the
 * keyboard.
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

import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager;
import com.cyvetec.library.search.R;
import com.cyvetec.library.search.R2;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.search.view.adapter.SearchUserAdapter;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

/**
 * 搜索结果页-搜索用户
 *
 */
@KKTrackPage(level = Level.NORMAL, page = "RelUsersSrcInSrcResult")
@ModelTrack(modelName = "SearchUserActivity")
public class SearchUserActivity extends SearchBaseActivity {

    @BindView(R2.id.search_author_root_view_rl)
    RelativeLayout searchAuthorRootViewRL;
    @BindView(R2.id.search_author_back_iv)
    ImageView backIV;
    @BindView(R2.id.search_author_rv)
    RecyclerView authorListRV;
    @BindView(R2.id.search_author_input)
    EditText mInputEdt;
    @BindView(R2.id.ic_search_searchbar_del)
    ImageView clearEditTextIV;

    private String keyword = "";
    private String resultType = "";
    SearchUserAdapter adapter = null;
    private InputMethodManager inputMethodManager = null;

    /**
     * Opens this page with the given keyword and result type. The fade transition is applied only
     * when context is an Activity, because overridePendingTransition exists only there.
     */
    public static void launch(Context context, String keyWord, String resultType) {
        Intent intent = new Intent();
        intent.putExtra("search_keyword", keyWord);
        intent.putExtra("search_result_type", resultType);
        intent.setClass(context, SearchUserActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAni, ActivityAnimation.FADE.aniNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        ButterKnife.bind(this);
        // Both values are read from the extras written by launch.
        keyword = getIntent().getStringExtra("search_keyword");
        resultType = getIntent().getStringExtra("search_result_type");
        // initViews sets the input text before initListeners attaches the watcher, so no search
        // fires there; the first search is started explicitly just after.
        initViews();
        initListeners();
        adapter.search(keyword);
    }


    private void initViews() {
        authorListRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the keyword and result type when it is built; later keywords reach it
        // through setKeyword.
        adapter = new SearchUserAdapter(this, keyword, resultType);
        authorListRV.setAdapter(adapter);
        mInputEdt.setText(keyword);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        mInputEdt.setHint(R.string.search_user_hint);

    }

    private void initListeners() {
        mInputEdt.addTextChangedListener(new EditTextChangeListener());
        mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // As on the label page, the search key only hides the keyboard, since edits
                // already trigger searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
        authorListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();

                    // With 20 items the threshold is 18, so a load needs position 19 visible and
                    // adapter.canLoadMore true; an empty list never loads here.
                    if (totalItemCount != 0) {
                        int preloadItemCount = 2;
                        if (lastVisibleItem > (totalItemCount - preloadItemCount) && adapter.canLoadMore) {
                            adapter.search(keyword);
                        }
                    }
                }
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped before
                // tracking and finish.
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
                // Emptying the text fires the watcher, which clears the user list.
                mInputEdt.setText("");
                TrackAspect.onViewClickAfter(v);
            }
        });
        // Hands the root layout to the base class's keyboard-listener setup; this class's own
        // keyboard callbacks below are empty.
        super.setupKeyboardListener(searchAuthorRootViewRL);
    }

    /**
     * On finger lift, hides the keyboard when the focused view is an EditText and the touch falls
     * outside it; unlike the label page, there is no limit tied to the list. Other actions go to
     * the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();  //隐藏键盘
            if (isTouchOutsideEditText(v, ev)) {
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

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // instanceof is also false for null, so a null focus returns false and the caller never
        // reads its window token.
        if (v instanceof EditText) {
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
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public int getPageType() {
        return 3;
    }

    private class EditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The keyword, the cursor and the user list are reset before any new search, so results
         * for different keywords are not mixed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s.toString().trim();
            adapter.setKeyword(keyword);
            adapter.since = 0;
            adapter.clearUsers();
            // An empty keyword hides the clear button, calls showSoftKeyboard with false and
            // redraws the empty list without searching.
            if (keyword.isEmpty()) {
                clearEditTextIV.setVisibility(View.INVISIBLE);
                KKSoftKeyboardHelper.showSoftKeyboard(mInputEdt, false);
                adapter.notifyDataSetChanged();
            } else {
                clearEditTextIV.setVisibility(View.VISIBLE);
                // A non-empty keyword searches only while adapter.canLoadMore is true; otherwise
                // the list stays empty after the clear above.
                if (adapter.canLoadMore) {
                    adapter.search(keyword);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
