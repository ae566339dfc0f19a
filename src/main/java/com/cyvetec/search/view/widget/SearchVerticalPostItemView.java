/*
 * A fixed-size tile for a post in a three-column search result grid, showing a cover, a video
 * badge and either a title or a "more" overlay. The tile size is computed once per process from
 * the screen width. setAttrs applies that size to the tile and its children, while layoutId and
 * findViews supply the layout and the child views to the BaseRelativeLayout parent.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.BaseRelativeLayout;

public class SearchVerticalPostItemView extends BaseRelativeLayout {

    private KKSimpleDraweeView cover;
    private ImageView videoBtn;
    private TextView title;
    private TextView moreText;
    //图片宽度
    private static final int coverWidth = ((ScreenUtils.getScreenWidth() - UIUtil.dpToPx(40F)) / 3);
    //图片高度
    private static final int coverHeight = (int) (1.3303572f * coverWidth);

    public SearchVerticalPostItemView(Context context) {
        super(context);
    }

    public SearchVerticalPostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVerticalPostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.search_vertical_post_view;
    }

    @Override
    protected void findViews() {
        cover = findViewById(R.id.search_vertical_post_cover);
        videoBtn = findViewById(R.id.search_vertical_post_video_btn);
        title = findViewById(R.id.search_vertical_post_title);
        moreText = findViewById(R.id.search_vertical_post_more);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // The "more" overlay is given the cover's exact size so it can cover the image, and the
        // title gets the cover's width.
        UIUtil.setViewWidth(this, coverWidth);
        UIUtil.setViewSize(cover, coverWidth, coverHeight);
        UIUtil.setViewSize(moreText, coverWidth, coverHeight);
        UIUtil.setViewWidth(title, coverWidth);
    }


    public void setCover(String coverUrl) {
        // The image is decoded at the tile size, and the app logo is shown centred while it loads
        // or if loading fails.
        KKImageRequestBuilder.createForType(false)
                .setPlaceholderResId(R.drawable.logo_cyvetec_144x144)
                .setErrorResId(R.drawable.logo_cyvetec_144x144)
                .setPlaceholderScaleType(KKScaleType.CENTER)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setResizeSize(coverWidth, coverHeight)
                .setUriFromString(coverUrl)
                .display(cover);
    }

    public void setVideoBtn(int resId) {
        videoBtn.setImageResource(resId);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * The title and the "more" overlay are mutually exclusive: only one of them is visible at a
     * time.
     */
    public void setMoreMode(boolean isShowMore) {
        moreText.setVisibility(isShowMore ? VISIBLE : GONE);
        title.setVisibility(isShowMore ? GONE : VISIBLE);
    }
}
