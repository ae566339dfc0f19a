/*
 * Bottom bar for writing a comment, showing a comment count, opening the comment list and handing
 * text to a listener. It watches its own layout changes. When its bottom edge moves above the
 * container bottom, it switches to an expanded edit mode; when the bottom returns, it collapses
 * back. The count and list target come from a CommentLayoutInfo set by the caller. Sending passes
 * only trimmed, non-empty text to the OnCommentListener, and clearing the field or disabling the
 * send button is left to the caller.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.comment.view.CommentListActivity;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class BottomCommentLayout extends RelativeLayout {
    private View commentLayout;
    private RelativeLayout commentEditLayout;
    private View shareButton;
    private RelativeLayout commentCountLayout;
    private RelativeLayout sendLayout;
    private EditText commentEdit;
    private TextView commentCountText;
    private View layoutMask;

    private OnCommentListener commentListener;
    private CommentLayoutInfo layoutInfo;
    /**
     * Bottom edge in pixels that counts as collapsed. 0 means unset, and the first layout change
     * then fills it with screen height minus status bar height.
     */
    private int containerBottom;

    private final int screenHeight;
    /**
     * Collapsed and expanded widths of the edit area, read once from dimension resources;
     * setEditExpanded switches between the two.
     */
    private final int editLayoutWidth;
    private final int editWidth;

    public static class CommentLayoutInfo {
        public APIConstant.CommentType type;
        public long commentCount;
        public long targetId;
    }

    public interface OnCommentListener {
        /**
         * Receives this view, the current info and the trimmed text; it is only called when both a
         * listener and info are set.
         */
        void onCommentSend(BottomCommentLayout person, CommentLayoutInfo info, String text);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        editLayoutWidth = UIUtil.getDimensionPixelSize(R.dimen.comment_edit_layout_width);
        editWidth = UIUtil.getDimensionPixelSize(R.dimen.comic_commentting_edit_width);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.bottom_comment_layout, this);

        commentLayout = findViewById(R.id.comment_layout);
        commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
        commentEdit = (EditText) findViewById(R.id.comment_edit);

        shareButton = findViewById(R.id.comment_share);

        commentCountLayout = (RelativeLayout) findViewById(R.id.comment_count_layout);
        commentCountText = (TextView) commentCountLayout.findViewById(R.id.comic_comment_count);
        sendLayout = (RelativeLayout) findViewById(R.id.comment_send_layout);
        layoutMask = findViewById(R.id.comment_layout_mask);

        shareButton.setOnClickListener(clickListener);
        commentCountLayout.setOnClickListener(clickListener);
        sendLayout.setOnClickListener(clickListener);
        layoutMask.setOnClickListener(clickListener);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // If no container bottom has been set by the first layout change, it is derived
                // here once.
                if (containerBottom == 0) {
                    containerBottom = screenHeight - UIUtil.getStatusBarHeight(getContext());
                }
                // Only moves onto or off containerBottom matter. Example: with containerBottom
                // 1800, a change from 1000 to 1800 collapses and 1800 to 1000 expands. A change
                // from 1000 to 1200 does nothing, because neither edge equals 1800.
                if (bottom == containerBottom && oldBottom < containerBottom) {
                    //关闭键盘
                    setEditExpanded(false);
                } else if (bottom < containerBottom && oldBottom == containerBottom) {
                    setEditExpanded(true);
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-visible state also hides the soft keyboard for the comment field.
        if (visibility != View.VISIBLE) {
            UIUtil.hideSoftInput(getContext(), commentEdit);
        }
    }

    public void focusCommentEdit() {
        commentEdit.requestFocus();
        UIUtil.showSoftInput(getContext(), commentEdit);
    }

    public void setOnCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setContainerBottom(int containerBottom) {
        this.containerBottom = containerBottom;
    }

    public void setCommentInfo(CommentLayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;

        updateCommentCount();
    }

    public void setSendButtonEnable(boolean enabled) {
        sendLayout.setEnabled(enabled);
    }

    public void setCommentText(CharSequence commentText) {
        commentEdit.setText(commentText);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A true result from TeenageAspect.isClickAllowed ends the click here, before any
            // tracking or handling runs.
            if (TeenageAspect.isClickAllowed(v)){
                return;
            }
            TrackAspect.onViewClickBefore(v);
            switch (v.getId()) {
                case R.id.comment_share:
                    onShareClicked();
                    break;
                case R.id.comment_count_layout:
                    openCommentList();
                    break;
                case R.id.comment_send_layout:
                    sendComment();
                    break;
                case R.id.comment_layout_mask:
                    UIUtil.hideSoftInput(getContext(), commentEdit);
                    break;
            }
            TrackAspect.onViewClickAfter(v);
        }
    };

    /**
     * Does nothing until setCommentInfo has supplied info; layoutInfo.type must be non-null here
     * because its targetType is read.
     */
    private void openCommentList() {
        if (layoutInfo != null) {
            CommentListActivity.startCommentList(getContext(),
                    "",
                    layoutInfo.targetId,
                    null,
                    layoutInfo.type.targetType,
                    0L, "");
        }
    }

    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        // Whitespace-only text trims to empty and shows a toast instead of sending.
        if (TextUtils.isEmpty(content)) {
            UIUtil.showToastResIdWithDuration(R.string.comment_error_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (commentListener != null && layoutInfo != null) {
            commentListener.onCommentSend(this, layoutInfo, content);
        }
    }

    private void updateCommentCount() {
        if (layoutInfo != null) {
            // A count of zero or less shows as blank text; with no info set, the text is left
            // unchanged.
            if (layoutInfo.commentCount > 0) {
                String countStr = UIUtil.formatCountWithOptionalSpace(layoutInfo.commentCount, false);
                commentCountText.setText(countStr);
            } else {
                commentCountText.setText("");
            }
        }
    }

    /**
     * Expanding sets the wider edit width, puts the mask in front so a tap on it hides the
     * keyboard, and swaps the count and share views for the send button. Collapsing reverses this
     * and brings the comment row back to the front.
     */
    private void setEditExpanded(boolean expand) {
        LayoutParams layoutParams = (LayoutParams) commentEditLayout.getLayoutParams();
        layoutParams.width = expand ? editWidth : editLayoutWidth;
        commentEditLayout.requestLayout();
        layoutMask.setVisibility(expand ? VISIBLE : GONE);
        if (expand) {
            layoutMask.bringToFront();
        } else {
            commentLayout.bringToFront();
        }
        commentCountLayout.setVisibility(expand ? GONE : VISIBLE);
        shareButton.setVisibility(expand ? GONE : VISIBLE);
        sendLayout.setVisibility(expand ? VISIBLE : GONE);
    }

    private void onShareClicked() {
    }
}
