/*
 * Base fragment for pages that load hot words. refreshHotWords goes ahead only while the activity
 * is alive and the subclass says a load is wanted. It then sets hotWordLoading and asks the
 * HotWordManager singleton to load, with this fragment as the listener. The listener callbacks for
 * success and failure clear the flag again, and so does onResume.
 */
package com.cyvetec.search.view.fragment;

import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.search.manager.HotWordManager;

import java.util.List;

/**
 * 需要加载热词的页面基类
 */

public abstract class AbstractHomePageFragment extends BaseMvpFragment implements HotWordManager.DataPrepareListener {
    // 热词是否正在加载
    protected boolean hotWordLoading = false;

    /**
     * 加载热词
     */
    protected void loadHotWords() {
        HotWordManager.getInstance().loadHotWords(getActivity(), this);
    }

    /**
     * Activity仍存在且需要加载时才刷新热词
     */
    public void refreshHotWords() {
        if (Utility.isActivityGone(getActivity())) {
            return;
        }
        if (!shouldLoadHotWords()) {
            return;
        }
        // The flag is set before the request, so a callback that runs straight away still leaves
        // it false.
        hotWordLoading = true;
        loadHotWords();
    }

    /**
     * Subclasses decide whether a refresh runs; returning false leaves hotWordLoading as it was.
     */
    public abstract boolean shouldLoadHotWords();

    @Override
    public void onHotWordsReady(List<HotWord> hotWords) {
        hotWordLoading = false;
    }

    @Override
    public void onLoadFailed() {
        hotWordLoading = false;
    }

    @Override
    public void onGuideTextReady(String guideText) {
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        hotWordLoading = false;
    }

}
