/*
 * Renders a vertical profile entry: an icon and title from XML attributes, plus a red dot badge
 * that may carry text. Showing the badge also marks the icon as selected, and hiding it clears
 * that state, so the icon's look follows the badge. setRedDotTxt sets the badge offset from its
 * measured text width.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.KKRedDotView;
import com.luck.picture.lib.R;

public class ProfileVItemView extends RelativeLayout {

    @BindView(butterknife.R.id.icon)
    KKSimpleDraweeView icon;
    @BindView(com.dordero.asia.fareast.R.id.item_title)
    TextView itemTitle;
    @BindView(com.dordero.asia.fareast.R.id.red_dot)
    KKRedDotView redDot;
    /**
     * Upper bound, 30dp, on the badge offset computed in setRedDotTxt.
     */
    private float  maxRedDotWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_30dp);

    public ProfileVItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileVItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before the attribute reads, because it binds icon and itemTitle.
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, com.dordero.asia.fareast.R.styleable.ProfileItemView);
        Drawable iconFromAttr = ta.getDrawable(com.dordero.asia.fareast.R.styleable.ProfileItemView_profileItemIcon);
        icon.setImageDrawable(iconFromAttr);
        String title = ta.getString(com.dordero.asia.fareast.R.styleable.ProfileItemView_profileItemTitle);
        itemTitle.setText(title);
        ta.recycle();
    }

    private void initView() {
        View view = inflate(getContext(), com.dordero.asia.fareast.R.layout.main_profile_item_view_v, this);
        ButterKnife.bind(this, view);

    }

    public void setText(String text) {
        // Null or empty text keeps the current title, unlike setRedDotTxt, which hides the badge
        // on empty text.
        if(!TextUtils.isEmpty(text)) {
            itemTitle.setText(text);
        }
    }


    public void setRedDotVisible(boolean isVisible) {
        this.redDot.setVisibility(isVisible ? VISIBLE : GONE);
        icon.setSelected(isVisible);
    }

    public void setRedDotTxt(String redDotTxt) {
        if (TextUtils.isEmpty(redDotTxt)) {
            this.redDot.setVisibility(GONE);
            icon.setSelected(false);
        } else {
            icon.setSelected(true);
            this.redDot.setText(redDotTxt);
            this.redDot.setVisibility(VISIBLE);
            // Measured after the text is set. The width, capped at maxRedDotWidth, becomes a
            // negative right margin: for example, 40px stays -40px, while 150px against a 90px cap
            // becomes -90px. The top margin lifts the badge by 7dp.
            float redDotWidth = UIUtil.measureTextWidth(redDot);
            redDotWidth = redDotWidth > maxRedDotWidth ? maxRedDotWidth : redDotWidth;
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) redDot.getLayoutParams();
            layoutParams.topMargin = -UIUtil.dpToPx(7.0F);
            layoutParams.rightMargin = (int) -redDotWidth;
            redDot.setLayoutParams(layoutParams);
        }
    }
}
