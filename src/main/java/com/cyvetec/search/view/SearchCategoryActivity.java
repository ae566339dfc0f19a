/*
 * Screen listing comics for one category within a search: start() packs the category name, keyword
 * and result type into the Intent, and onCreate reads them back, builds the list adapter and
 * triggers the first load. Further pages load when scrolling stops near the list end, and
 * favourite changes broadcast over EventBus are pushed into the adapter while the screen is alive.
 * The screen reports page type 3 to the base tracking logic.
 */
package com.cyvetec.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.search.R;
import com.cyvetec.library.search.R2;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKCircleProgressView;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.view.adapter.SearchCategoryAdapter;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@KKTrackPage(level = Level.NORMAL, page = "CatSearchInSearch")
@ModelTrack(modelName = "SearchCategoryActivity")
public class SearchCategoryActivity extends SearchBaseActivity {
    @BindView(R2.id.category_title_ab)
    ActionBar categoryTitleAB;

    @BindView(R2.id.search_comic_rv)
    RecyclerView comicListRV;

    @BindView(R2.id.category_loading_progress)
    public KKCircleProgressView categoryCPV;

    /**
     * These defaults stay empty only when the Intent has no extras; if a bundle exists but lacks a
     * key, getString writes null here.
     */
    private String categoryName = "";
    private String keyWord = "";
    private String searchResultType = "";

    SearchCategoryAdapter adapter = null;
    private InputMethodManager inputMethodManager = null;

    public static void start(Context context, String categoryName, String keyWord, String searchResultType) {
        Intent intent = new Intent();
        intent.setClass(context, SearchCategoryActivity.class);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("key_word", keyWord);
        intent.putExtra("key_search_result_type", searchResultType);
        context.startActivity(intent);

        // The fade transition can only be applied from an Activity context; other contexts start
        // the screen without overriding the transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAni, ActivityAnimation.FADE.aniNo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryName = bundle.getString("category_name");
            keyWord = bundle.getString("key_word");
            searchResultType = bundle.getString("key_search_result_type");
        }

        // Order matters: initViews creates the adapter that both the scroll listener and
        // loadComics use, so calling either one first would hit a null adapter.
        initViews();
        initScrollListener();
        adapter.loadComics();

        // Registered after the first load request and unregistered in onDestroy; onTopicFavEvent
        // and the inherited keyword event both depend on this.
        EventBus.getDefault().register(this);
        SearchTracker.INSTANCE.trackInResultPv(keyWord,searchResultType);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this);
        comicListRV.setLayoutManager(categoryLayoutManager);
        comicListRV.setHasFixedSize(true);
        adapter = new SearchCategoryAdapter(this, keyWord, categoryName, searchResultType);
        comicListRV.setAdapter(adapter);

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        String title = getResources().getString(R.string.search_category_title);
        // The title resource is used as a format pattern with categoryName as its argument.
        categoryTitleAB.setTitle(String.format(title, categoryName));
        categoryCPV.setColorSchemeResources(R.color.theme_primary);
    }

    /**
     * 初始化recyclerview的滑动监听器
     */
    private void initScrollListener() {
        comicListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll callbacks are dropped when AopRecyclerViewUtil rejects the view, before
                // any position lookup.
                if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition(); // 获取最后一个可见view的位置
                    int totalItemCount = adapter.getItemCount(); // 获取总共的item的数量
                    // Loads only after scrolling stops with the last item on screen: with 10
                    // items, totalItemCount - 2 is 8, so lastVisibleItem must be 9. An empty list
                    // never triggers, and the extra load runs only while adapter.loading is true.
                    if (totalItemCount != 0 && lastVisibleItem > (totalItemCount - 2)) {
                        if (adapter.loading) {
                            adapter.loadComics();
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicFavEvent(FavTopicEvent event) {
        // Guards in order: a finishing screen, a null event and a not-yet-built adapter all leave
        // the list untouched.
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        Set<Long> topicIds = event.getTopicIds();
        if (topicIds != null) {
            // Each topic id in the event gets the same favourite state; a null id set means
            // nothing changes.
            for (long id : topicIds) {
                adapter.updateFavourite(id, event.isFavorite());
            }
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
        // Page type 3 makes the base report page id 140101.
        return 3;
    }
}
