/*
 * Connects a TopicViewHolder to its cover image, title and description, found by id in the row
 * view. The cover is typed as LabelImageView so the adapter can load labelled images into it.
 * unbind nulls all three fields and throws if the binding was already cleared.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;

public class AuthorAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private AuthorAdapter.TopicViewHolder target;

  public AuthorAdapter$TopicViewHolder_ViewBinding(AuthorAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'cover'", LabelImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.topic_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw.
    this.target = null;

    target.cover = null;
    target.title = null;
    target.description = null;
  }
}
