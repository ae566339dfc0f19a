/*
 * A vertical cell that inflates vertical_img_text_text into itself and holds a cover image, a
 * title, a summary and a favourite-count label. Both constructors call initViews, so the setters
 * can be used right after construction. Most setters act on one child directly: its text, color,
 * pixel size or gravity, or fields of its LinearLayout.LayoutParams.
 */
package com.cyvetec.comic.ui.view.find;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;

public class VerticalImage2TextView extends LinearLayout {

    private KKSimpleDraweeView image;
    private TextView titleText, summaryText, timeLimitText, favNumText;
    private KKSimpleDraweeView freeImage;

    public VerticalImage2TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalImage2TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Orientation is pinned to VERTICAL: outside calls are ignored, and initViews sets it through
     * super.setOrientation.
     */
    @Override
    public void setOrientation(int orientation) {
        // LinearLayout的方向--固定成VERTICAL
    }

    private void initViews() {
        super.setOrientation(VERTICAL);
        inflate(getContext(), R.layout.vertical_img_text_text, this);

        // The casts rely on the inflated layout holding views of these types under these ids.
        image = (KKSimpleDraweeView) findViewById(R.id.image);
        titleText = (TextView) findViewById(R.id.text);
        summaryText = (TextView) findViewById(R.id.summary);
        freeImage = (KKSimpleDraweeView) findViewById(R.id.img_free);
        timeLimitText = (TextView) findViewById(R.id.time_limit);
        favNumText = (TextView) findViewById(R.id.fav_num_txt);
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public void setTextColor(int textColor) {
        titleText.setTextColor(textColor);
    }

    /**
     * The size is taken in raw pixels because COMPLEX_UNIT_PX is passed, not sp; for example 36f
     * stays 36 px whatever the user's font scale is.
     */
    public void setTextSize(float textSize) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Edits the existing LayoutParams in place without calling requestLayout, so the new height
     * shows only on the next layout pass. The cast assumes the title's parent is a LinearLayout.
     */
    public void setTextViewHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Same in-place edit as setTextViewHeight: the margin is in pixels and takes effect on the
     * next layout pass.
     */
    public void setTextMarginLeft(int leftMargin) {

        LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();

        layoutParams.leftMargin = leftMargin;
    }

    public void setTextMarginTop(int topMargin) {

        LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();

        layoutParams.topMargin = topMargin;
    }

    public void setTextMarginBottom(int bottomMargin) {

        LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();

        layoutParams.bottomMargin = bottomMargin;
    }

    public void setSummary(CharSequence summary) {
        summaryText.setText(summary);
    }

    /**
     * The summary setters follow the same pattern as the title ones: in-place LayoutParams edits
     * and pixel text sizes.
     */
    public void setSummaryViewHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) summaryText.getLayoutParams();
        layoutParams.height = height;
    }

    public void setSummaryColor(int textColor) {
        summaryText.setTextColor(textColor);
    }

    public void setSummarySize(float textSize) {
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSummaryMarginLeft(int leftMargin) {

        LayoutParams layoutParams = (LayoutParams) summaryText.getLayoutParams();

        layoutParams.leftMargin = leftMargin;
    }

    public void setSummaryMarginTop(int topMargin) {

        LayoutParams layoutParams = (LayoutParams) summaryText.getLayoutParams();

        layoutParams.topMargin = topMargin;
    }

    public void setSummaryMarginBottom(int bottomMargin) {

        LayoutParams layoutParams = (LayoutParams) summaryText.getLayoutParams();

        layoutParams.bottomMargin = bottomMargin;
    }

    public void setTitleGravity(int gravity){
        titleText.setGravity(gravity);
    }

    public void setSummaryGravity(int gravity){
        summaryText.setGravity(gravity);
    }

    /**
     * Unlike the margin and height setters, this one calls requestLayout, so the new size applies
     * at once. Values are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public void setImageSize(int width, int height) {
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        image.requestLayout();
    }

    public KKSimpleDraweeView getImage() {
        return image;
    }

    /**
     * Zero or negative counts hide the label. A positive count is shortened by formatNumberShort
     * and placed into the find_fav_txt string.
     */
    public void setFavNumTxt(long favNum) {
        if (favNum <= 0) {
            favNumText.setVisibility(GONE);
        } else {
            favNumText.setVisibility(VISIBLE);
            favNumText.setText(UIUtil.getFormattedString(R.string.find_fav_txt,
                    UIUtil.formatNumberShort(favNum, false, false)));
        }
    }
}
