/*
 * Binds the main layout, game icon, game name and game title views of a SearchGameVH item view to
 * the holder's fields, and nulls them on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public final class SearchGameVH_ViewBinding implements Unbinder {
  private SearchGameVH target;

  public SearchGameVH_ViewBinding(SearchGameVH target, View source) {
    this.target = target;

    // layout_main is stored as a plain View with no type check; the other three lookups also
    // require the stated view class.
    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", KKSimpleDraweeView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'tvGameTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchGameVH target = this.target;
    // target becomes null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameTitle = null;
  }
}
