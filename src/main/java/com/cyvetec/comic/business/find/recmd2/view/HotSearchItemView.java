/*
 * Shows one hot-search entry as a frame layout with a cover image, a rank icon, a rank label, a
 * rank number and a title. findViews binds the child views from the inflated layout and makes the
 * title bold. The setters use the fields bound there, so they must be called after findViews has
 * run. Each setter hides its view when given null or an empty string, and otherwise shows the view
 * and fills it. The two image setters send tagged requests through KKImageRequestBuilder, with a
 * pixel width taken from a dimension resource and a shared placeholder.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.ui.view.BaseFrameLayout;

public class HotSearchItemView extends BaseFrameLayout {
    private KKSimpleDraweeView coverView;
    private KKSimpleDraweeView rankIconView;
    private TextView rankTextView;
    private TextView rankNumberView;
    private TextView titleView;

    public HotSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.hot_search_item_view;
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
    }

    @Override
    protected void findViews() {
        coverView = findViewById(R.id.hot_cover);
        rankIconView = findViewById(R.id.hot_rank_icon);
        rankTextView = findViewById(R.id.hot_rank_text);
        rankNumberView = findViewById(R.id.hot_rank_number);
        titleView = findViewById(R.id.hot_title);
        // Fake bold is set on the paint, not through a typeface, so postInvalidate follows to
        // redraw the title with the changed paint.
        titleView.getPaint().setFakeBoldText(true);
        titleView.postInvalidate();
    }

    /**
     * Empty input sets the view to INVISIBLE rather than GONE, so the number keeps its space and
     * the views around it do not shift. The other text and image setters follow the same rule.
     */
    public void setRankNumberText(String text) {
        if (TextUtils.isEmpty(text)) {
            rankNumberView.setVisibility(View.INVISIBLE);
        } else {
            rankNumberView.setVisibility(View.VISIBLE);
            rankNumberView.setText(text);
        }
    }

    /**
     * resId is resolved as a drawable through AppCompatResources, which also loads vector
     * drawables on older platforms.
     */
    public void setRankNumberBackground(int resId) {
        rankNumberView.setBackground(AppCompatResources.getDrawable(getContext(), resId));
    }

    public void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    /**
     * The cover is requested at the pixel size of 53dp with 6dp rounded corners. Its tag ends in
     * "cover", which keeps it apart from the icon requests.
     */
    public void setCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.INVISIBLE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "hot_search", "cover"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_53dp))
                    .setRoundingParam(KKRoundingParam.fromCornersRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp)))
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(coverUrl)
                    .display(coverView);
        }
    }

    /**
     * The icon is requested at the pixel size of 10dp. FIT_XY stretches it to the view bounds, and
     * it fades in once loaded.
     */
    public void setRankIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            rankIconView.setVisibility(View.INVISIBLE);
        } else {
            rankIconView.setVisibility(View.VISIBLE);
            KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "hot_search", "icon"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp))
                    .setFadeEnabled(true)
                    .setScaleType(KKScaleType.FIT_XY)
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
