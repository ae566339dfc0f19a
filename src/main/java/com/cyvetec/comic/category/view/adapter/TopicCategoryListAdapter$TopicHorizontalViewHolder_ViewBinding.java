/*
 * Connects each view field of the topic row holder to its child view in the inflated row, and
 * clears those fields again on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind. The constructor fills every field, and unbind may be called only once.
 */
package com.cyvetec.comic.category.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.TopicRecommendView;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.KKTextView;

public class TopicCategoryListAdapter$TopicHorizontalViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; null here means the bindings are already cleared.
     */
    private TopicCategoryListAdapter.TopicHorizontalViewHolder target;

    public TopicCategoryListAdapter$TopicHorizontalViewHolder_ViewBinding(TopicCategoryListAdapter.TopicHorizontalViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the row has no view with this id or the view is not of
        // the given class; the quoted text names the field in that error.
        target.mLabelImage = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'mLabelImage'", LabelImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTitle'", TextView.class);
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'mDetail'", TextView.class);
        target.mTopicLikeCommentLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_layout, "field 'mTopicLikeCommentLayout'", LinearLayout.class);
        target.mTopicLikeCount = Utils.findRequiredViewAsType(source, R.id.topic_like_count, "field 'mTopicLikeCount'", TextView.class);
        target.mTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.topic_comment_count, "field 'mTopicCommentCount'", TextView.class);
        target.mHotTopicOrderLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_hot_layout, "field 'mHotTopicOrderLayout'", LinearLayout.class);
        target.mHotCount = Utils.findRequiredViewAsType(source, R.id.topic_hot_count, "field 'mHotCount'", TextView.class);
        target.mNewTopicOrderLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_new_layout, "field 'mNewTopicOrderLayout'", LinearLayout.class);
        target.mNewComicTitle = Utils.findRequiredViewAsType(source, R.id.topic_new_comic_title, "field 'mNewComicTitle'", TextView.class);
        // The field is a plain View, so findRequiredView is used without a type check.
        target.mLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mLine'");
        target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", TopicRecommendView.class);
        // This is the same KKTextView as the imported one, written with its full name.
        target.rankNum = Utils.findRequiredViewAsType(source, R.id.topic_rank_number, "field 'rankNum'", com.cyvetec.library.ui.KKTextView.class);
    }

    @Override
    public void unbind() {
        TopicCategoryListAdapter.TopicHorizontalViewHolder target = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields so that any later call trips the guard above.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.mLabelImage = null;
        target.mTitle = null;
        target.mDetail = null;
        target.mTopicLikeCommentLayout = null;
        target.mTopicLikeCount = null;
        target.mTopicCommentCount = null;
        target.mHotTopicOrderLayout = null;
        target.mHotCount = null;
        target.mNewTopicOrderLayout = null;
        target.mNewComicTitle = null;
        target.mLine = null;
        target.layoutRecommend = null;
        target.rankNum = null;
    }
}
