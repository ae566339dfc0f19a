/*
 * Fills the three text views of an IntroductionViewHolder from its inflated row, casting each one
 * to TextView. unbind clears them so the holder no longer points at the views, and calling unbind
 * a second time throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public class AuthorAdapter$IntroductionViewHolder_ViewBinding implements Unbinder {
  private AuthorAdapter.IntroductionViewHolder target;

  public AuthorAdapter$IntroductionViewHolder_ViewBinding(AuthorAdapter.IntroductionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the row or the view found is not a TextView.
    target.intro = Utils.findRequiredViewAsType(source, R.id.author_intro, "field 'intro'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.author_summary, "field 'summary'", TextView.class);
    target.authorTopic = Utils.findRequiredViewAsType(source, R.id.author_topic, "field 'authorTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorAdapter.IntroductionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intro = null;
    target.summary = null;
    target.authorTopic = null;
  }
}
