/*
 * Connects the label page's six view fields to views found by id inside a source view, and clears
 * them again on unbind.
 */
package com.cyvetec.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.KeyboardLayout;
import com.cyvetec.library.search.R;
import com.cyvetec.search.view.widget.SearchTipsView;

public class SearchResultMoreLabelActivity_ViewBinding implements Unbinder {
  private SearchResultMoreLabelActivity target;

  /**
   * Each lookup finds the view by id and casts it to the field's type. The quoted field name
   * labels the error raised when a view is missing or has the wrong type.
   */
  public SearchResultMoreLabelActivity_ViewBinding(SearchResultMoreLabelActivity target,
      View source) {
    this.target = target;

    target.searchRecommendComicRootViewRL = Utils.findRequiredViewAsType(source, R.id.search_recommend_comic_root_view_rl, "field 'searchRecommendComicRootViewRL'", KeyboardLayout.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.search_comic_back_iv, "field 'backIV'", ImageView.class);
    target.comicListRV = Utils.findRequiredViewAsType(source, R.id.search_comic_rv, "field 'comicListRV'", RecyclerView.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.search_comic_input, "field 'mInputEdt'", EditText.class);
    target.clearEditTextIV = Utils.findRequiredViewAsType(source, R.id.ic_search_searchbar_del, "field 'clearEditTextIV'", ImageView.class);
    target.searchTipsView = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTipsView'", SearchTipsView.class);
  }

  @Override
  public void unbind() {
    // Works only once: a second call finds target null and throws IllegalStateException.
    SearchResultMoreLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the page's references to its views.
    target.searchRecommendComicRootViewRL = null;
    target.backIV = null;
    target.comicListRV = null;
    target.mInputEdt = null;
    target.clearEditTextIV = null;
    target.searchTipsView = null;
  }
}
