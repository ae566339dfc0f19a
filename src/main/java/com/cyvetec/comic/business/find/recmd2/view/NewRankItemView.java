/*
 * Shows one item of a rank card as a vertical linear layout. It has a cover frame holding the
 * cover, a top tip, a top-right icon and a bottom tip, and below that a bold title, a rank icon
 * and a rank text. setAttrs fixes the orientation, and findViews binds the children that every
 * setter depends on. Text and image setters hide their view when the input is empty and fill it
 * otherwise. Most setters use INVISIBLE to keep the layout stable. Only the rank icon uses GONE,
 * so it gives up its space.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.ui.view.BaseLinearLayout;
import com.nineoldandroids.view.ViewHelper;

public class NewRankItemView extends BaseLinearLayout {
    private View coverLayout;
    private KKSimpleDraweeView topicCoverView;
    private TextView topTipView;
    private KKSimpleDraweeView rightTopIconView;
    private TextView bottomTipView;
    private TextView titleView;
    private KKSimpleDraweeView rankIconView;
    private TextView rankTextView;

    public NewRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.new_rank_item_view;
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // The orientation is set in code, so the item stacks vertically whatever the layout XML
        // says.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void findViews() {
        coverLayout = findViewById(R.id.cover_layout);
        topicCoverView = findViewById(R.id.topic_cover);
        topTipView = findViewById(R.id.top_tip_view);
        rightTopIconView= findViewById(R.id.right_top_tip_view);
        bottomTipView = findViewById(R.id.bottom_tip_view);
        titleView = findViewById(R.id.topic_title);
        rankIconView = findViewById(R.id.rank_icon);
        rankTextView = findViewById(R.id.rank_text);
        // Fake bold on the paint needs a redraw, and postInvalidate queues one.
        titleView.getPaint().setFakeBoldText(true);
        titleView.postInvalidate();
    }

    /**
     * The same value is passed as width and height, so the cover frame is always square. For
     * example, 300 gives a 300 by 300 frame.
     */
    public void setCoverSize(int coverSize) {
        UIUtil.setViewSize(coverLayout, coverSize, coverSize);
    }

    public void setTopTipText(String text) {
        if (TextUtils.isEmpty(text)) {
            topTipView.setVisibility(View.INVISIBLE);
        } else {
            topTipView.setVisibility(View.VISIBLE);
            topTipView.setText(text);
        }
    }

    /**
     * The drawable is loaded through AppCompatResources, so vector resources also work here.
     */
    public void setTopTipBackground(int resId) {
        topTipView.setBackground(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * CENTER_INSIDE only scales the image down to fit, so it is never cropped. This request sets
     * no placeholder and no width, so the view stays blank until the image arrives. Its tag is
     * separate from the recmd2 tags used for the other images.
     */
    public void setRightTopIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            rightTopIconView.setVisibility(View.INVISIBLE);
        } else {
            rightTopIconView.setVisibility(View.VISIBLE);
            KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("coupon_view", "static"))
                    .setScaleType(KKScaleType.CENTER_INSIDE)
                    .setFadeEnabled(true)
                    .setUriFromString(url)
                    .display(rightTopIconView);
        }
    }

    public void setBottomTipText(String text) {
        if (TextUtils.isEmpty(text)) {
            bottomTipView.setVisibility(View.INVISIBLE);
        } else {
            bottomTipView.setVisibility(View.VISIBLE);
            bottomTipView.setText(text);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The width option asks for an image sized to a third of the screen instead of a fixed pixel
     * width. The corners are rounded by the pixel size of 6dp.
     */
    public void setCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            topicCoverView.setVisibility(View.INVISIBLE);
        } else {
            topicCoverView.setVisibility(View.VISIBLE);
            KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_rank_card", "cover"))
                    .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                    .setRoundingParam(KKRoundingParam.fromCornersRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp)))
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(coverUrl)
                    .display(topicCoverView);
        }
    }

    /**
     * Unlike the other setters, an empty URL here gives GONE, so the icon takes no space and the
     * rank text moves into its place.
     */
    public void setRankIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            rankIconView.setVisibility(View.GONE);
        } else {
            // Alpha 0.7 is applied on every non-empty call, before the view is shown, so the icon
            // always appears dimmed.
            ViewHelper.setAlpha(rankIconView, 0.7f);
            rankIconView.setVisibility(View.VISIBLE);
            // The icon is requested at the pixel size of 12dp with 2dp corners and stretched with
            // FIT_XY to the view bounds.
            KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_rank_card", "icon"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                    .setRoundingParam(KKRoundingParam.fromCornersRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp)))
                    .setScaleType(KKScaleType.FIT_XY)
                    .setFadeEnabled(true)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(url)
                    .display(rankIconView);
        }
    }

    public void setRankText(String text) {
        if (TextUtils.isEmpty(text)) {
            rankTextView.setVisibility(View.INVISIBLE);
        } else {
            rankTextView.setVisibility(View.VISIBLE);
            rankTextView.setText(text);
        }
    }
}
