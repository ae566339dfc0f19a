/*
 * Like toggle that shows an icon and a count, and updates both locally when tapped. setLikedState
 * chooses between the default drawable and an optional network icon and sets the count colour,
 * while setLikedCount formats the number. A tap flips the state, moves the count by one, plays an
 * animation on whichever icon is visible and then calls the LikeButton.OnClickListener.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.biz.ui.R;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * <b>显示喜欢的自定义UI,动画，与逻辑</b>
 */
public class LikeButton extends LinearLayout implements View.OnClickListener {
    private boolean liked = false;
    private long likedCount = 0;
    private Context context;
    private Animation likeAnimation;
    private int likeIconRes;
    private String likeIconUrl;
    private int countFormat;
    //是否使用默认ＩＣＯＮ
    private boolean useDefaultIcon = true;
    private KKSimpleDraweeView likeIconView;
    private KKSimpleDraweeView likeNetView;
    private TextView likeCountText;
    private OnClickListener clickListener;
    /**
     * Cleared for good by setTextColor, so later state changes stop overriding the caller's
     * colour.
     */
    private boolean applyStateColor = true;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.like_view_layout, this);
        likeIconView = (KKSimpleDraweeView) findViewById(R.id.like_view_img);
        likeNetView = (KKSimpleDraweeView) findViewById(R.id.like_view_netimg);
        likeCountText = (TextView) findViewById(R.id.like_view_text);
        ButterKnife.bind(this, this);
        likeIconView.setImageResource(R.drawable.ic_community_praise);
        this.setOnClickListener(this);
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
        // With countFormat 0 the count goes through formatCount. Any other value uses
        // formatCountText and shows a zero count as blank.
        if (this.countFormat == 0 ) {
            likeCountText.setText(UIUtil.formatCount(likedCount));
        } else {
            if (likedCount == 0)
            likeCountText.setText("");
            else
            likeCountText.setText(UIUtil.formatCountText(likedCount,false));
        }
    }

    public void setLikedState(boolean isLiked) {
        this.liked = isLiked;
        // The unliked state shows the network icon only after setlikeIcon has given a non-empty
        // URL. Otherwise, and always when liked, the default drawable is shown with its selected
        // flag matching the state.
        if (!isLiked) {
            //取消点赞后变为灰色文字显示
            if (useDefaultIcon || TextUtils.isEmpty(this.likeIconUrl)) {
                likeNetView.setVisibility(INVISIBLE);
                likeIconView.setVisibility(VISIBLE);
                likeIconView.setSelected(false);
            } else {
                // The network icon is reloaded on every unliked update, with likeIconRes as the
                // placeholder (0 until setLikeIcon is called).
                FrescoImageHelper.create()
                        .scaleType(KKScaleType.FIT_XY)
                        .placeHolder(likeIconRes)
                        .load(this.likeIconUrl)
                        .into(likeNetView);
                likeNetView.setVisibility(VISIBLE);
                likeIconView.setVisibility(INVISIBLE);
            }
            if (applyStateColor)
            this.likeCountText.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            //点赞后变为橙色文字显示
            likeNetView.setVisibility(INVISIBLE);
            likeIconView.setVisibility(VISIBLE);
            likeIconView.setSelected(true);
            if (applyStateColor)
            this.likeCountText.setTextColor(getResources().getColor(R.color.color_F5A623));
        }
    }

    public void setTextColor(int color) {
        this.applyStateColor = false;
        this.likeCountText.setTextColor(color);
    }

    /**
     * Only records the URL; the icon appears on the next setLikedState(false).
     */
    public void setlikeIcon(String likeIconUrl) {
        this.useDefaultIcon = false;
        this.likeIconUrl = likeIconUrl;
    }

    /**
     * This resource also becomes the placeholder for the network icon.
     */
    public void setLikeIcon(int likeIconRes) {
        this.likeIconRes = likeIconRes;
        this.likeIconView.setImageResource(likeIconRes);
    }

    public void setLikeAnimation(Animation likeAnimation) {
        this.likeAnimation = likeAnimation;
    }

    public void setTextSize(float textSize) {
        this.likeCountText.setTextSize(textSize);
    }

    public void setTextAndIconDistance(int distance) {
        UIUtil.setTextAndIconDistance(likeCountText, distance);
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        // The track hooks bracket the like handling, and the early return above skips both of
        // them.
        TrackAspect.onViewClickBefore(v);
        // The count is adjusted locally by one: 9 unliked becomes 10 liked, and a second tap
        // brings it back to 9.
        if (!liked) {
            //点赞后变为橙色文字显示
            setLikedState(true);
            this.likedCount++;
            setLikedCount(this.likedCount);
        } else {
            //取消点赞后变为灰色文字显示
            setLikedState(false);
            this.likedCount--;
            setLikedCount(this.likedCount);
        }
        // An animation set by setLikeAnimation replaces the default one. It plays on whichever
        // icon view setLikedState left visible.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_to_large);
        if (likeAnimation != null) {
            animation = likeAnimation;
        }
        if (likeIconView.getVisibility() == VISIBLE) {
            likeIconView.startAnimation(animation);
        } else if (likeNetView.getVisibility() == VISIBLE) {
            likeNetView.startAnimation(animation);
        }
        // Fires after the state, the count and the animation have been updated.
        if (clickListener != null)
            clickListener.onLikeClick();
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Takes the nested LikeButton.OnClickListener, not View.OnClickListener; the view's own click
     * listener stays this button.
     */
    public void setOnClickedListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onLikeClick();
    }
}
