/*
 * Looks up GameHolder's main layout, icon and two text views by id through ButterKnife and stores
 * them on the holder; each lookup is required, so a missing id fails at bind time.
 */
package com.cyvetec.search.refactor.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public final class GameHolder_ViewBinding implements Unbinder {
  private GameHolder target;

  public GameHolder_ViewBinding(GameHolder target, View source) {
    this.target = target;

    // layoutMain stays a plain View; the other three are cast to their declared types.
    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", KKSimpleDraweeView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'tvGameTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GameHolder target = this.target;
    // A second unbind throws, since the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameTitle = null;
  }
}
