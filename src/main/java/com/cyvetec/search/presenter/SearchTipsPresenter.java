/*
 * Fetches keyword suggestions from the search service and passes them to a bound view, discarding
 * any answer whose keyword is no longer the latest one typed. Each call records its keyword in
 * lastKeyWord before sending, and the success callback compares against that shared field. Failed
 * requests leave the view untouched.
 */
package com.cyvetec.search.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.util.List;
import java.util.UUID;

public class SearchTipsPresenter extends BasePresent {
    public static final int SEARCH_RECOMMEND_WORD_ALL = 0;

    /**
     * type==1为联想作者，已经被废弃
     */
    @Deprecated
    public static final int SEARCH_RECOMMEND_WORD_AUTHOR = 1;
    public static final int SEARCH_RECOMMEND_WORD_COMIC = 2;
    @BindV
    SearchTipsView searchTipsView;
    /**
     * Latest keyword passed to searchRecommendWord, including empty ones; the success callback
     * reads it to drop stale answers.
     */
    private String lastKeyWord;

    public void searchRecommendWord(final String keyword, final int num) {
        // Recorded before the empty check, so clearing the input also makes any pending answer
        // stale.
        lastKeyWord = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String keyword_encode = Uri.encode(keyword);
        String requestId = UUID.randomUUID().toString();
        // The type argument is the literal 2, the value of SEARCH_RECOMMEND_WORD_COMIC; each
        // request gets a fresh UUID as its request id.
        SearchInterface.Companion.getSearchInst().getSearchRecommendWord(keyword_encode, requestId, 2, num).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                showRecommendTips((SearchRecommendWordResponse) data);
            }

            public void showRecommendTips(SearchRecommendWordResponse data) {
                // Example: typing "ab" then "abc" sends two requests; when the "ab" answer arrives
                // lastKeyWord is "abc", so it is ignored.
                if (!TextUtils.equals(lastKeyWord, keyword)) {
                    return;
                }
                searchTipsView.showTips(data.info, 1);
            }

            @Override
            public void onFailure(NetException exception) {

            }
        }, mvpView.getUiContext());
    }

    public void registerSearchTipsView(SearchTipsView searchTipsView) {
        this.searchTipsView = searchTipsView;
    }

    public interface SearchTipsView {

        void showTips(List<SearchRecommendWordResponse.SearchWord> list, int tips);
    }
}
