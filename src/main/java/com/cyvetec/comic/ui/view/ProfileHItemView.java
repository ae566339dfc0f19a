/*
 * Renders one horizontal entry of the profile list: an icon and title read from XML attributes, an
 * optional subtitle, an optional trailing image or looping animation, and a red dot. Callers push
 * content in through setters. setTargetUrl keeps the destination in the view tag, and
 * setBusinessConfig keeps the config that the click handler checks. A tap on the whole view hides
 * the dot and records the config id when the config disappears on click, then opens the tagged
 * url. On each attach the view rewrites its own horizontal margins to suit its parent's layout
 * params type.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.rest.model.MainProfileItemConfig;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.R2;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.utils.BizPreferenceUtils;

public class ProfileHItemView extends FrameLayout {

    @BindView(R2.id.icon)
    KKSimpleDraweeView icon;
    @BindView(R2.id.item_title)
    TextView itemTitle;
    @BindView(R2.id.item_sub)
    TextView itemSub;
    @BindView(R2.id.image)
    KKSimpleDraweeView image;
    @BindView(R2.id.red_dot)
    View redDot;
    private View contentView;
    /**
     * Fixed 24dp width that showSubImage restores; converted to pixels once, when the class loads.
     */
    private static final int IMAGE_WIDTH = UIUtil.dpToPx(24.0F);
    /**
     * Size handed to KKResizeSizeOption for animated sub images in setSubImage(String).
     */
    private int resizeWidth;
    /**
     * Null until setBusinessConfig is called; while it is null, a tap only opens the target url.
     */
    private MainProfileItemConfig.BusinessConfig businessConfig;
    /**
     * Player for the current animated sub image, kept so that a repeated url is skipped and a
     * replaced animation is stopped first.
     */
    private IKKGifPlayer gifPlayer;

    public ProfileHItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are applied, because it binds icon and itemTitle, which
        // are null until then.
        initView();
        resizeWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
        // A missing icon or title attribute reads as null, which clears the icon or the text;
        // after recycle the array must not be read again.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        Drawable iconFromAttr = ta.getDrawable(R.styleable.ProfileItemView_profileItemIcon);
        icon.setImageDrawable(iconFromAttr);
        String title = ta.getString(R.styleable.ProfileItemView_profileItemTitle);
        itemTitle.setText(title);
        ta.recycle();
    }

    public void initView() {
        // With a root given, inflate attaches the layout to this view and returns that root, so
        // contentView is this view itself.
        contentView = inflate(getContext(), R.layout.main_profile_item_view_h, this);
        UIUtil.setViewBackground(contentView, getResources().getDrawable(R.drawable.main_profile_item_color));
        ButterKnife.bind(this, contentView);
        // The listener sits on the whole item, so any tap that no child consumes reaches
        // onItemClick.
        setOnClickListener(v -> onItemClick());
    }

    /**
     * A tap marks the shown config as read when it disappears on click (the ids that bindItemView
     * skips) and opens the entry's target url, kept in the view tag, as a web page.
     */
    private void onItemClick() {
        if (businessConfig != null && businessConfig.isClickDisappear()) {
            // Remind types 1 and 2 are saved through separate preference calls; any other type
            // only hides the dot.
            if (businessConfig.getRemindType() == 1) {
                BizPreferenceUtils.saveMainProfileShowId(businessConfig.getId());
            } else if (businessConfig.getRemindType() == 2) {
                BizPreferenceUtils.saveMainProfileLabelShowId(businessConfig.getId());
            }
            setRedDotVisible(false);
        }
        // Only a non-empty String tag navigates; a null tag, an empty url or a non-String tag does
        // nothing.
        Object targetUrl = getTag();
        if (targetUrl instanceof String && !TextUtils.isEmpty((String) targetUrl)) {
            NavUtils.openHybrid(getContext(), (String) targetUrl, getItemTitle());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach and overwrites any horizontal margins the caller set: 24dp under
        // LinearLayout or FrameLayout params, 20dp under RelativeLayout params; any other params
        // type keeps its margins and only logs.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            linearLayoutParams.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
            linearLayoutParams.rightMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
        } else if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            relativeLayoutParams.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp);
            relativeLayoutParams.rightMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            frameLayoutParams.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
            frameLayoutParams.rightMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
        } else {
            LogUtil.logWithTag(" Margin = 0");
        }
    }

    public void setBusinessConfig(MainProfileItemConfig.BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle.setText(itemTitle);
    }

    public String getItemTitle() {
        return itemTitle.getText().toString();
    }

    public void setSubTxt(String subTxt) {
        // Null or empty text removes the subtitle from layout instead of leaving an empty gap.
        if (TextUtils.isEmpty(subTxt)) {
            this.itemSub.setVisibility(GONE);
        } else {
            this.itemSub.setText(subTxt);
            this.itemSub.setVisibility(VISIBLE);
        }
    }

    public void hideSubImage() {
        // INVISIBLE alone would still reserve space, so the width and left margin are also zeroed
        // to collapse the slot; the cast requires the image to sit in a RelativeLayout.
        this.image.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.leftMargin = 0;
        image.setLayoutParams(layoutParams);
    }

    public void showSubImage() {
        // Undoes hideSubImage: 24dp wide, with an 8dp gap on its left.
        this.image.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        layoutParams.leftMargin = UIUtil.dpToPx(8.0F);
        image.setLayoutParams(layoutParams);
    }

    public KKSimpleDraweeView getImage() {
        return image;
    }

    public void setSubImage(int resId) {
        // Loads a static resource and leaves gifPlayer untouched, so a later url call still
        // compares against the last animation url.
        this.image.setVisibility(VISIBLE);
        FrescoImageHelper.create()
                .load(resId)
                .into(image);
    }

    public void setSubImage(String url) {
        if (TextUtils.isEmpty(url)) {
            this.image.setVisibility(GONE);
        } else {
            this.image.setVisibility(VISIBLE);
            if (gifPlayer != null) {
                // The same url as the current player returns early, so a running animation is not
                // restarted when the same data is set again.
                if (gifPlayer.getUri() != null && TextUtils.equals(gifPlayer.getUri().toString(), url)) {
                    return;
                }
                // A different url stops the old player before it is replaced.
                if (gifPlayer.isPlaying()) {
                    gifPlayer.stop();
                }
            }
            // The animation is fitted into the slot, starts on its own, loops 3 times and is
            // decoded at resizeWidth.
            gifPlayer = KKGifPlayer.with(getContext())
                    .scaleType(KKScaleType.FIT_CENTER)
                    .playPolicy(PlayPolicy.Auto_Always)
                    .loopCount(3)
                    .resizeOption(KKResizeSizeOption.ofSize(resizeWidth))
                    .load(url)
                    .into(image);
            if (gifPlayer != null) {
                gifPlayer.play();
            }
        }
    }

    public void setRedDotVisible(boolean isVisible) {
        redDot.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Stored in the view tag, where onItemClick reads it back; any other setTag call on this view
     * replaces it.
     */
    public void setTargetUrl(String targetUrl){
        setTag(targetUrl);
    }
}
