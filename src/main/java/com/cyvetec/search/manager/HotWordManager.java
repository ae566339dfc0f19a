/*
 * Keeps one shared cache of hot search words and hands them to a listener one page at a time.
 * loadHotWords asks the search service for the page after the stored since token, appends each
 * page it gets to the cache and passes it on, and reports a changed guide text separately. Once
 * the server answers with since -1, later calls skip the request and serve pages from the cache,
 * wrapping around. cancel only sets a flag that the next callback turns into a failure; reset
 * clears the cache and paging state.
 */
package com.cyvetec.search.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.HotWordsResponse;
import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.util.ArrayList;
import java.util.List;

public class HotWordManager {

    /**
     * Created on first use by getInstance, so every caller shares the same cache and cursor.
     */
    private static HotWordManager instance;

    /**
     * Used both as the page size sent to the server and as the length of each cached page.
     */
    private final int pageSize = 10;
    private List<HotWord> hotWords;
    /**
     * Index in the cache where the next cached page starts.
     */
    private int cursor;
    /**
     * Paging token sent to the server: 0 after reset, -1 once the server has no more, and anything
     * below -1 is treated as a failure.
     */
    private long since;
    private String guideText;
    private boolean cancelled;
    /**
     * Sends type 2 to the server when true, 1 otherwise.
     */
    private boolean hotMode = false;

    private HotWordManager() {
        reset();
    }

    public static HotWordManager getInstance() {
        if (instance == null) {
            synchronized (HotWordManager.class) {
                if (instance == null) {
                    instance = new HotWordManager();
                }
            }
        }
        return instance;
    }

    public void setHotMode(boolean mode) {
        hotMode = mode;
    }

    /**
     * Leaves cancelled and hotMode unchanged; an empty guideText means the next non-empty guide
     * text is always reported.
     */
    public void reset() {
        hotWords = new ArrayList<>();
        cursor = 0;
        since = 0;
        guideText = "";
    }

    // Pages through the cached words, wrapping around to the start once the end is reached.
    private List<HotWord> getNextCachedWords() {
        // With 25 cached words and cursor 20, this returns words 20 to 24 and sets cursor to 25;
        // the next call wraps to 0 and returns words 0 to 9. An empty cache gives an empty list.
        if (cursor >= hotWords.size())
            cursor = 0;
        int start = cursor;
        int end = cursor + pageSize;
        if (end >= hotWords.size())
            end = hotWords.size();
        cursor = end;
        List<HotWord> list = new ArrayList<>();
        // Copying the sublist into a new list gives the caller a list that is not a view of the
        // cache.
        list.addAll(hotWords.subList(start, end));
        return list;
    }

    public void loadHotWords(final Context context, final DataPrepareListener listener) {
        cancelled = false;
        if (hotWords == null) {
            reset();
        }
        if (since < -1 || cursor < 0) {
            listener.onLoadFailed();
            return;
        }
        // A since value of -1 means the server has nothing more; serve from the cache instead.
        if (since == -1) {
            listener.onHotWordsReady(getNextCachedWords());
            return;
        }

        SearchInterface.Companion.getSearchInst().getHotWords(since, pageSize, hotMode ? 2 : 1, "")
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleResponse((HotWordsResponse) response);
                    }

                    public void handleResponse(HotWordsResponse response) {
                        // Clearing the flag means one cancel fails only one callback.
                        if (cancelled) {
                            cancelled = false;
                            listener.onLoadFailed();
                            return;
                        }
                        if (response == null) {
                            listener.onLoadFailed();
                            return;
                        }

                        if (!TextUtils.isEmpty(response.getGuideText()) && !response.getGuideText().equals(guideText)) {
                            guideText = response.getGuideText();
                            listener.onGuideTextReady(guideText);
                        }
                        List<HotWord> hotWords = response.getHotWords();

                        // The token is stored before the null check, so a missing word list still
                        // moves paging forward.
                        since = response.getSince();

                        if (since == -1) {
                            listener.onHotWordsReady(getNextCachedWords());
                        } else {
                            // This local list hides the cache field, which is reached through
                            // HotWordManager.this.
                            if(hotWords == null) {
                                listener.onLoadFailed();
                                return;
                            }
                            HotWordManager.this.hotWords.addAll(hotWords);
                            // Moving the cursor to the end makes the first cached page after
                            // exhaustion wrap back to the start.
                            cursor = HotWordManager.this.hotWords.size();
                            listener.onHotWordsReady(hotWords);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (cancelled) {
                            cancelled = false;
                            listener.onLoadFailed();
                            return;
                        }
                        if (context == null) {
                            listener.onLoadFailed();
                            return;
                        }
                        listener.onLoadFailed();
                    }
                }, NetUtil.getUiContext(context));
    }

    public interface DataPrepareListener {
        void onHotWordsReady(List<HotWord> hotWords);

        void onGuideTextReady(String text);

        void onLoadFailed();
    }

    /**
     * The request itself keeps running; the flag is only checked when its callback arrives.
     */
    public void cancel() {
        cancelled = true;
    }
}
