/*
 * Binds the nine views of the recommend-comic layout into SearchRecommendComicActivity's fields
 * and releases them again. The constructor finds each view by id inside the given root view; the
 * search bar is fetched without a type check because its field is a plain View, while every other
 * view is cast to its field's type. unbind nulls every bound field and can succeed once only,
 * because a second call finds the stored target already cleared and throws.
 */
package com.cyvetec.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.KeyboardLayout;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.search.view.widget.SearchTipsView;

public class SearchRecommendComicActivity_ViewBinding implements Unbinder {
  private SearchRecommendComicActivity target;

  /**
   * Each lookup throws an exception naming the field when source lacks the id or the view cannot
   * be cast, so the layout must contain all nine ids. The activity reads these fields in setupList
   * and bindListeners, so binding must finish before those run.
   */
  public SearchRecommendComicActivity_ViewBinding(SearchRecommendComicActivity target, View source) {
    this.target = target;

    target.searchRecommendComicRootViewRL = Utils.findRequiredViewAsType(source, R.id.search_recommend_comic_root_view_rl, "field 'searchRecommendComicRootViewRL'", KeyboardLayout.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.search_comic_back_iv, "field 'backIV'", ImageView.class);
    target.comicListRV = Utils.findRequiredViewAsType(source, R.id.search_comic_rv, "field 'comicListRV'", RecyclerView.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.search_comic_input, "field 'mInputEdt'", EditText.class);
    target.clearEditTextIV = Utils.findRequiredViewAsType(source, R.id.ic_search_searchbar_del, "field 'clearEditTextIV'", ImageView.class);
    target.searchTipsView = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTipsView'", SearchTipsView.class);
    target.searchBar = Utils.findRequiredView(source, R.id.search_author_bar_rl, "field 'searchBar'");
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.mTVEmpty, "field 'mTVEmpty'", KKTextView.class);
  }

  @Override
  public void unbind() {
    SearchRecommendComicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes any later unbind call fail at the check
    // above instead of touching the activity again.
    this.target = null;

    target.searchRecommendComicRootViewRL = null;
    target.backIV = null;
    target.comicListRV = null;
    target.mInputEdt = null;
    target.clearEditTextIV = null;
    target.searchTipsView = null;
    target.searchBar = null;
    target.actionBar = null;
    target.mTVEmpty = null;
  }
}
