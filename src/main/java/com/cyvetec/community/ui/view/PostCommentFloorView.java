/*
 * A vertical list of a comment's child replies, with an optional "more" row. bind stores the data,
 * texts and listeners, and render then rebuilds the children. Each row is inflated with
 * AsyncLayoutInflater and is appended only if its callback still belongs to the latest render. A
 * generation counter drops the results of earlier passes. Taps on a child's text report the root
 * and child ids. Taps on the child container or the "more" row report the root comment id.
 */
package com.cyvetec.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.community.consume.postdetail.model.PostCommentLevel;
import com.cyvetec.community.utils.SocialViewUtil;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.socialview.SocialTextView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

/**
 * 楼中楼view
 *
 */
public class PostCommentFloorView extends LinearLayout {

    public interface OnChildItemClickListener {
        void onChildItemClick(long topReplyId, long childReplyId);
    }

    public interface OnShowMoreClickListener {
        void onShowMoreClick(long totalReplyId);
    }

    private IPostCommentFloorView floorData;
    /**
     * It is increased on each render. Inflation callbacks compare it with the value they captured,
     * so views from a superseded render are never added.
     */
    private int renderGeneration;
    /**
     * The text handed to the comment binder. bind replaces it, and it may become null.
     */
    private String emptyText = "无";
    private OnChildItemClickListener childItemListener;
    private OnShowMoreClickListener showMoreListener;
    private Context context;

    public PostCommentFloorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostCommentFloorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Only references are stored here. Nothing is drawn until render is called.
     */
    public void bind(IPostCommentFloorView floorData, String emptyText,
                     OnShowMoreClickListener showMoreListener,
                     OnChildItemClickListener childItemListener) {
        this.showMoreListener = showMoreListener;
        this.childItemListener = childItemListener;
        this.floorData = floorData;
        this.emptyText = emptyText;
    }

    public void render(){
        // Old rows are removed and the generation is bumped before anything else, so pending
        // inflations from the previous pass are dropped even when the new data is null.
        removeAllViews();
        final int generation = ++renderGeneration;
        if(floorData == null){
            setVisibility(GONE);
            return;
        }else{
            // The floor is shown only when there is a "more" row or at least one child comment.
            if(floorData.canShowMore() || (floorData.getChildComments() != null && floorData.getChildComments().size() > 0)){
                setVisibility(VISIBLE);
            }else{
                setVisibility(GONE);
            }
        }
        // floorData is non-null here, since render returns early when no data is bound.
        int showCount = floorData.getShowCount();
        // A showCount of 0 or less means no limit. The count covers only non-null children, and
        // realPosition tracks the last child whose index was kept.
        int count = 0;
        int realPosition = 0;
        // 添加子item
        List<ICommentFloorItemView> childrenData = floorData.getChildComments();
        if (childrenData != null && childrenData.size() > 0) {
            for (int i = 0; i < childrenData.size(); i++) {
                if (childrenData.get(i) == null) {
                    continue;
                }
                final int position = i;
                // Each row inflates off the main thread. addView appends, so the order on screen
                // follows the order the callbacks run in, not position.
                new AsyncLayoutInflater(context).inflate(R.layout.listitem_comment_child, null,
                        new AsyncLayoutInflater.OnInflateFinishedListener() {
                            @Override
                            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                if (generation == renderGeneration) {
                                    bindChildComment(position, view);
                                }
                            }
                        });
                count++;
                // For example, with showCount 2 and five children, count reaches 3 at index 2 and
                // the loop breaks with realPosition 1.
                if(count > showCount && showCount > 0){
                    break;
                }
                realPosition = i;
            }
        }
        // This is one past the last kept index, so in the example above it becomes 2. That value
        // is the position handed to the "more" row.
        realPosition++;

        // “更多评论”特殊处理
        if (floorData.canShowMore() || (count > showCount && showCount > 0)) {
            // The "more" row appears when the data says there are more replies, or when the loop
            // stopped because it went over showCount.
            final int position = realPosition;
            new AsyncLayoutInflater(context).inflate(R.layout.listitem_floor_comment_more, null,
                    new AsyncLayoutInflater.OnInflateFinishedListener() {
                        @Override
                        public void onInflateFinished(View view, int resid, ViewGroup parent) {
                            if (generation == renderGeneration) {
                                bindMoreButton(position, view);
                            }
                        }
                    });
        }
    }

    private void bindChildComment(int position, View convertView){

        // The list is read again at callback time. The bounds check skips positions that are no
        // longer valid for the list held then.
        List<ICommentFloorItemView> childrens = floorData.getChildComments();

        if(convertView == null || position < 0 || position > childrens.size() - 1){
            return;
        }
        fillChildComment(convertView, childrens.get(position));
        updateChildMargin(position, convertView);
        addView(convertView);
    }

    private void bindMoreButton(int position, View convertView){
        // The position is only checked to be non-negative. The row is always appended after
        // whatever child rows are already in place.
        if (floorData == null || convertView == null || position < 0) {
            return;
        }
        fillMoreButton(convertView);
        addView(convertView);
    }

    private void updateChildMargin(int position, View convertView) {
        if (floorData != null && floorData.getChildComments() != null) {
            // 分割线
            View child_comment_margin = convertView.findViewById(R.id.child_comment_margin);
            // The divider is hidden only for the last item of the full child list, and only when
            // no "more" row follows it.
            if (position == floorData.getChildComments().size() - 1 && !floorData.canShowMore()) {
                child_comment_margin.setVisibility(GONE);
            } else {
                child_comment_margin.setVisibility(VISIBLE);
            }
        }
    }

    private void fillChildComment(View convertView, ICommentFloorItemView childData){
        if (convertView != null && childData != null) {
            //父容器
            LinearLayout child_comment_layout = (LinearLayout) convertView.findViewById(R.id.child_comment_layout);
            //回复列表
            child_comment_layout.setOnClickListener(new OnShowMoreInnerClickListener());
            //内容
            SocialTextView content = (SocialTextView) convertView.findViewById(R.id.child_comment_content_layout);
            // The id is captured now so that the click reports this child's id even if the view is
            // bound again later.
            final long childCommentId = childData.getCommentId();
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TeenageAspect.isClickAllowed(view)) return;
                    TrackAspect.onViewClickBefore(view);
                    if (childItemListener != null) {
                        // The root comment's id is read at click time.
                        childItemListener.onChildItemClick(floorData.getRoot().getCommentId(), childCommentId);
                    }
                    TrackAspect.onViewClickAfter(view);
                }
            });
            User emptyUser = null;
            // 回复类评论带上被回复的用户
            if(childData.getCommentLevel() == PostCommentLevel.CommentReply.level){
                // Only reply-level comments pass the user they reply to. Other levels pass null.
                emptyUser = childData.getReplyUser();
            }
            // The text, author, reply target and empty text all go to SocialViewUtil.bindComment,
            // which fills the SocialTextView.
            SocialViewUtil.INSTANCE.bindComment(content,
                    childData, emptyText, 2, false,
                    childData.getUser(), emptyUser, null, null, null);
        }
    }

    private void fillMoreButton(View convertView){
        if (floorData != null && convertView != null) {
            TextView floor_comment_more = (TextView) convertView.findViewById(R.id.floor_comment_more);
            // The label shows the total child count from the data, not the number of rows
            // rendered.
            floor_comment_more.setText(UIUtil.getFormattedString(R.string.floor_comment_more, floorData.getChildrenTotalCount()));
            convertView.setOnClickListener(new OnShowMoreInnerClickListener());
        }
    }

    /**
     * Both the child container and the "more" row use this listener, so either tap reports the
     * root comment id.
     */
    class OnShowMoreInnerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if(TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            // The callback is skipped when there is no listener, no data or no root.
            if (showMoreListener != null && floorData != null &&floorData.getRoot() != null) {
                showMoreListener.onShowMoreClick(floorData.getRoot().getCommentId());
            }
            TrackAspect.onViewClickAfter(v);
        }
    }
}
