/*
 * Binds seven child views of a ComicWorldSummaryView by resource ID into its fields and clears
 * them again on unbind. No listeners are installed. A missing ID, or a view of the wrong type for
 * the TextView and ImageView fields, throws at construction. A second unbind throws because the
 * target reference is already null.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.businessbase.R;

public final class ComicWorldSummaryView_ViewBinding implements Unbinder {
  private ComicWorldSummaryView target;

  public ComicWorldSummaryView_ViewBinding(ComicWorldSummaryView target, View source) {
    this.target = target;

    // The two container fields are bound as plain View, so any view type is accepted for their
    // IDs.
    target.commentContainer = Utils.findRequiredView(source, R.id.comment_container, "field 'commentContainer'");
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentView'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.comicTitleView = Utils.findRequiredViewAsType(source, R.id.comic_title, "field 'comicTitleView'", TextView.class);
    target.chapterInfoView = Utils.findRequiredViewAsType(source, R.id.chapter_info, "field 'chapterInfoView'", TextView.class);
    target.comicIconView = Utils.findRequiredViewAsType(source, R.id.comic_icon, "field 'comicIconView'", ImageView.class);
    target.comicInfoContainer = Utils.findRequiredView(source, R.id.comic_info_container, "field 'comicInfoContainer'");
  }

  @Override
  public void unbind() {
    ComicWorldSummaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentContainer = null;
    target.commentView = null;
    target.userNameView = null;
    target.comicTitleView = null;
    target.chapterInfoView = null;
    target.comicIconView = null;
    target.comicInfoContainer = null;
  }
}
