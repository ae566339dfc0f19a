/*
 * Renders a comment floor as a vertical list, with one inflated row per child comment and an
 * optional trailing row that shows the total reply count. Each row's text is one line built from
 * spans: the author's name, an optional badge, an optional reply target, then the comment text.
 * Callers first pass the data and page label to bind, which only stores them, then call
 * renderChildren, which clears and rebuilds every row from that stored state. Tapping a row's
 * outer layout or the more row opens the root comment's detail screen, tapping the text opens the
 * tapped comment, and tapping a marked user's name opens that user's personal page.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.comment.view.CommentDetailActivity;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.CommentFloorList;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.util.ImageAutoCenterSpan;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.navigation.LaunchPersonalParam;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

/**
 * 多条评论楼组件
 * 包含评论列表、查看评论、更多评论按钮
 *
 */
public class FloorCommentView extends LinearLayout {
    /**
     * Set by bind and read by rendering and by click handlers at click time, so a later bind
     * changes where existing more-row and layout taps navigate.
     */
    private CommentFloorList floorComment;
    private Context context;
    /**
     * Label of the hosting page, handed to every screen opened from this view; keeps this default
     * until bind replaces it.
     */
    private String sourcePage = "无";
    /**
     * One instance shared by all text rows; opens the detail screen of the tapped child comment.
     */
    private OnChildItemClickListener childClickListener;
    /**
     * Shared by every content TextView; the text click handlers query its isSelectable() before
     * opening a comment.
     */
    private KKCircleMovementMethod movementMethod;

    /**
     * Vertical orientation stacks one row per child comment; the listener and movement method are
     * built once here and reused by every render.
     */
    public FloorCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        this.context = context;
        childClickListener = new OnChildItemClickListener();
        movementMethod = new KKCircleMovementMethod(UIUtil.getColor(R.color.color_cccccc), UIUtil.getColor(R.color.color_cccccc));
    }

    public FloorCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param floorComment 评论楼
     * @param sourcePage   评论楼所在的页面
     */
    public void bind(CommentFloorList floorComment, String sourcePage) {
        // Only stores the data; nothing is drawn until renderChildren runs, and a null floor makes
        // that render hide the view.
        this.floorComment = floorComment;
        this.sourcePage = sourcePage;
    }

    /**
     * Rebuilds from scratch on each call, so it can run again after a new bind without stacking
     * old rows. The view hides when there is neither a child comment nor a more button; it still
     * runs on in that case, but has nothing to add.
     */
    public void renderChildren() {
        removeAllViews();

        if (floorComment == null) {
            setVisibility(GONE);
            return;
        } else if (!floorComment.isShow_more()
                && (floorComment.getChildren_comments() == null || floorComment.getChildren_comments().size() <= 0)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        int childrenIndex = 0;

        List<Comment> children_comments = floorComment.getChildren_comments();
        if (children_comments != null && children_comments.size() > 0) {

            //渲染子回复
            for (childrenIndex = 0; childrenIndex < children_comments.size(); childrenIndex++) {
                Comment comment = children_comments.get(childrenIndex);
                // Null entries are skipped but still consume an index, so the position passed on
                // always matches the list position that addChildView reads back.
                if (comment != null) {
                    View commentView = View.inflate(context, R.layout.listitem_comment_child, null);
                    if (commentView != null) {
                        addChildView(childrenIndex, commentView);
                    }
                }
            }
        }
        // After the loop childrenIndex equals the list size, so this makes it size plus one, or
        // one when there are no children; addMoreView only checks that it is not negative.
        childrenIndex++;
        //渲染更多按钮
        if (floorComment.isShow_more()) {
            View moreView = View.inflate(context, R.layout.listitem_floor_comment_more, null);
            addMoreView(childrenIndex, moreView);
        }
    }

    /**
     * Re-reads the comment at the given position and styles it by type: root comments show name
     * and text, and replies also show the replied-to user. A type matching neither level leaves
     * the inflated row unstyled, but the row is still added.
     */
    private void addChildView(int index, View view) {
        if (floorComment == null || view == null || index < 0) {
            return;
        }
        Comment child = floorComment.getChildren_comments().get(index);

        if (APIConstant.CommentLevel.commentRoot.level == child.getComment_type()) {
            bindRootComment(view, child);
        } else if (APIConstant.CommentLevel.commentReply.level == child.getComment_type()) {
            bindReplyComment(view, child);
        }

        updateChildMargin(index, view);
        addView(view);
    }

    private void addMoreView(int index, View view) {
        if (floorComment == null || view == null || index < 0) {
            return;
        }
        bindMoreButton(view);

        addView(view);
    }

    /**
     * Hides the spacer under the last child when no more row follows it. With three children and
     * no more row, only index 2 hides it; with a more row, all three keep it.
     */
    private void updateChildMargin(int index, View view) {
        if (floorComment != null && floorComment.getChildren_comments() != null) {
            View marginView = view.findViewById(R.id.child_comment_margin);
            if (index == floorComment.getChildren_comments().size() - 1 && !floorComment.isShow_more()) {
                marginView.setVisibility(GONE);
            } else {
                marginView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Appends spans to the row's TextView in order: nickname, optional badge, then the text. If
     * the user's isV() is true, the name becomes a clickable span in the highlight color, followed
     * by a space span and, when getICVDrawableResId() is positive, a one-character span drawn as
     * that drawable. Any other user gets a plain grey name span.
     */
    private void bindRootComment(View view, final Comment comment) {
        if (view != null && comment != null) {
            TextView contentView = (TextView) view.findViewById(R.id.child_comment_content_layout);

            String username = comment.getUserNickname();
            User commentUser = comment.getUser();
            boolean isCommentVisitor = commentUser != null && commentUser.isV();

            // The full-width colon separates the name from the text, so this string is never
            // empty.
            String content = "："+comment.getContent();
            if (!TextUtils.isEmpty(username)) {
                int color = isCommentVisitor ? R.color.color_4990E2 : R.color.color_888888;
                if (isCommentVisitor) {
                    SpannableString ss = new SpannableString(username);
                    ss.setSpan(new ClickChildCommentUserSpan(comment, UIUtil.getColor(color)), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.append(ss);
                    contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(color), " "));
                    int icvDrawableResId = commentUser.getICVDrawableResId();
                    if (icvDrawableResId > 0) {
                        SpannableString ssFlag = new SpannableString(" ");
                        ssFlag.setSpan(new ImageAutoCenterSpan(Global.getContext(), icvDrawableResId, UIUtil.dp2px(.5f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.append(ssFlag);
                    }
                } else {
                    contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(color), username));
                }
            }
            if (!TextUtils.isEmpty(content)) {
                contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(R.color.color_444444), content));
            }

            LinearLayout childCommentLayout = view.findViewById(R.id.child_comment_layout);
            // Taps on the row outside the text open the root comment's detail, not this child's.
            childCommentLayout.setOnClickListener(new OnShowMoreClickListener());

            // The movement method lets the name span receive taps; a tap on the text opens this
            // child comment only when isSelectable() reports true.
            contentView.setMovementMethod(movementMethod );
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this check returns true, the click is dropped before any tracking or
                    // navigation.
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    // Before and after tracking calls bracket the click so the two events come in
                    // pairs.
                    TrackAspect.onViewClickBefore(v);
                    if (movementMethod.isSelectable() && childClickListener != null) {
                        childClickListener.openComment(comment);
                    }

                    TrackAspect.onViewClickAfter(v);
                }
            });
            // Returning true consumes the long press, so releasing it does not also fire the click
            // handler above; the background is reset to transparent.
            contentView.setOnLongClickListener(new OnLongClickListener() {
                                                   @Override
                                                   public boolean onLongClick(View v) {
                                                       v.setBackgroundResource(R.color.transparent);
                                                       return true;
                                                   }
                                               });
        }
    }

    private void bindReplyComment(View view, final Comment comment) {
        if (view != null && comment != null) {
            TextView contentView = (TextView) view.findViewById(R.id.child_comment_content_layout);

            String username = comment.getUserNickname();
            User commentUser = comment.getUser();
            boolean isCommentVisitor = commentUser != null && commentUser.isV();
            String replySuffix = " " + UIUtil.getString(R.string.reply);
            // A missing reply user gives an empty name, which drops the whole reply segment below.
            String replyUsername = comment.getReply_user() == null ? "" : comment.getReply_user().getNickname();
            String content = "："+comment.getContent();
            if (!TextUtils.isEmpty(username)) {
                int color = isCommentVisitor ? R.color.color_4990E2 : R.color.color_888888;
                if (isCommentVisitor) {
                    SpannableString ss = new SpannableString(username);
                    ss.setSpan(new ClickChildCommentUserSpan(comment, UIUtil.getColor(color)), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.append(ss);
                    contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(R.color.color_transparent), " "));
                    int icvDrawableResId = commentUser.getICVDrawableResId();
                    if (icvDrawableResId > 0) {
                        SpannableString ssFlag = new SpannableString(" ");
                        ssFlag.setSpan(new ImageAutoCenterSpan(Global.getContext(), icvDrawableResId, UIUtil.dp2px(.5f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.append(ssFlag);
                    }
                } else {
                    contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(color), username));
                }
            }
            if (!TextUtils.isEmpty(replyUsername)) {
                // Extra gap so the reply word does not touch the badge or space appended after a
                // marked user's name.
                if (isCommentVisitor) {
                    contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(R.color.color_transparent), " "));
                }

                SpannableString ssReplySuffix = new SpannableString(replySuffix);
                ssReplySuffix.setSpan(new ForegroundColorSpan(UIUtil.getColor(R.color.color_000000)), 0, replySuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.append(ssReplySuffix);

                SpannableString ssReply = new SpannableString(" @" + replyUsername);
                ssReply.setSpan(new ForegroundColorSpan(UIUtil.getColor(R.color.color_888888)), 0, ssReply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.append(ssReply);
            }
            if (!TextUtils.isEmpty(content)) {
                contentView.append(new KKAutoStringLengthSpan(UIUtil.getColor(R.color.color_444444), content));
            }

            LinearLayout childCommentLayout = view.findViewById(R.id.child_comment_layout);
            childCommentLayout.setOnClickListener(new OnShowMoreClickListener());

            contentView.setMovementMethod(movementMethod);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(v);
                    if (movementMethod.isSelectable() && childClickListener != null) {
                        childClickListener.openComment(comment);
                    }

                    TrackAspect.onViewClickAfter(v);
                }
            });
            contentView.setOnLongClickListener(new OnLongClickListener() {
                                                   @Override
                                                   public boolean onLongClick(View v) {
                                                       v.setBackgroundResource(R.color.transparent);
                                                       return true;
                                                   }
                                               });
        }
    }

    /**
     * Fills the floor's total reply count into a format string, and makes the whole row open the
     * root comment's detail.
     */
    private void bindMoreButton(View view) {
        if (floorComment != null && view != null) {
            TextView moreView = (TextView) view.findViewById(R.id.floor_comment_more);
            String moreText = UIUtil.formatString(R.string.floor_comment_more, floorComment.getChildren_total());
            moreView.setText(moreText);
            view.setOnClickListener(new OnShowMoreClickListener());
        }
    }

    /**
     * 子项输入点击
     */
    class OnChildItemClickListener {
        /**
         * Opens the detail screen for this child comment's own id and types, tagged with the
         * hosting page.
         */
        public void openComment(Comment comment) {
            if (comment == null) {
                return;
            }
            CommentDetailActivity.start(comment.getId(), sourcePage, comment.getComment_type(), comment.getTarget_type());
        }
    }

    /**
     * 加载子回复嵌套评论详情
     */
    class OnShowMoreClickListener implements View.OnClickListener {
        public OnShowMoreClickListener() {
        }

        /**
         * Opens the root comment's detail, reading floorComment at click time. Both exits emit the
         * after-click tracking event, so it always follows the before event.
         */
        @Override
        public void onClick(View v) {
            if(TeenageAspect.isClickAllowed(v)){
                return;
            }

            TrackAspect.onViewClickBefore(v);
            if (floorComment != null && floorComment.getRoot() != null) {
                CommentDetailActivity.start(floorComment.getRoot().getId(),
                        sourcePage,
                        floorComment.getRoot().getComment_type(),
                        floorComment.getRoot().getTarget_type());
                TrackAspect.onViewClickAfter(v);
                return;
            }

            TrackAspect.onViewClickAfter(v);
        }
    }

    /**
     * 评论用户名点击事件
     */
    class ClickChildCommentUserSpan extends ClickableSpan {
        private int color;
        private Comment comment;

        public ClickChildCommentUserSpan(Comment comment, int color) {
            this.comment = comment;
            this.color = color;
        }

        /**
         * Opens the personal page only when the comment's user is still marked by isV(). If the
         * router returns no provider for the navigation service, the tap does nothing. sourcePage
         * is passed through setUserName.
         */
        @Override
        public void onClick(View widget) {
            User user = comment.getUser();
            if (user != null && user.isV()) {
                IKKNavService provider = ARouter.getInstance().navigation(IKKNavService.class);
                if (provider != null) {
                    provider.openPersonalPage(Global.getContext(),
                            LaunchPersonalParam.create(Global.getContext()).setUser(comment.getUser())
                                    .setUserName(sourcePage));
                }
            }
        }

        /**
         * Draws the name in the given color, without the default link underline or shadow.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

}
