/*
 * Lists up to ten search tips: suggestion strings when keyword is empty, otherwise the titles of
 * recommended search words. setSuggestions and setSearchWords each replace their own list and set
 * tipMode, which every bound row passes into the SearchSugEvent it builds on click. None of the
 * setters notify the adapter, so the caller must refresh it after changing the keyword or a list.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.cyvetec.community.eventbus.SearchSugEvent;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.search.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String keyword = "";
    private String trackSource;
    private ArrayList<SearchRecommendWordResponse.SearchWord> searchWords = new ArrayList<>();
    private ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Set to 2 by setSuggestions, to 6 by setSearchWords, and to 0 by clearSuggestions or
     * resetMode. Rows read it when they are bound, not when they are clicked.
     */
    private int tipMode;

    public SearchTipsAdapter(Context context, String keyword, String trackSource) {
        this.keyword = keyword;
        this.trackSource = trackSource;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // The keyword picks the list here and in onBindViewHolder, so both methods must agree. For
        // example, 14 search words with a keyword set give 10 rows.
        if (TextUtils.isEmpty(keyword)) {
            itemCount = Utility.size(suggestions);
        } else {
            itemCount = Utility.size(searchWords);
        }

        if (itemCount > 10) return 10;
        return itemCount;
    }

    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecommendWordVH(
                View.inflate(parent.getContext(), R.layout.listitem_search_recommend_keyword, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchRecommendWordVH) {
            String data;
            if (TextUtils.isEmpty(keyword)) {
                // getOrNull tolerates a position outside the list. The searchWords branch relies
                // on getItemCount staying within the list.
                data = Utility.getOrNull(suggestions, position);
            } else {
                data = searchWords.get(position).title;
            }
            ((SearchRecommendWordVH) holder).bind(data, trackSource, tipMode);
        }
    }

    public void clearSuggestions() {
        suggestions.clear();
        clearMode();
    }

    public void setSuggestions(List<String> suggestions) {
        tipMode = 2;
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void resetMode() {
        clearMode();
    }

    public void setSearchWords(List<SearchRecommendWordResponse.SearchWord> searchWords) {
        tipMode = 6;
        this.searchWords.clear();
        this.searchWords.addAll(searchWords);
    }

    private void clearMode() {
        tipMode = 0;
    }

    public class SearchRecommendWordVH extends RecyclerView.ViewHolder {

        TextView wordView;
        String word;

        SearchRecommendWordVH(View view) {
            super(view);
            wordView = (TextView) view.findViewById(R.id.search_recommend_word_tv);
        }

        public void bind(String data, final String triggerPage, final int type) {
            // The click listener reads the word from this field at click time, so a recycled
            // holder reports its latest bound word. The trigger page and type are fixed when the
            // row is bound.
            word = data;
            wordView.setText(data);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SearchSugEvent().setTriggerPage(triggerPage)
                            .setType(type)
                            .setSearchKeyword(word)
                            .unregister();
                }
            });
        }
    }
}
