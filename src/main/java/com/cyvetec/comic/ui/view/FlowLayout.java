/*
 * Lays out children left to right in rows, wrapping when a child does not fit the remaining width,
 * and caps the total height at a configurable maximum. All positions are computed in onMeasure and
 * stored per child in a weak map, which onLayout then applies, so layout depends on a preceding
 * measure pass. A TextView that would overflow a row with room for most of it has its text cut and
 * ended with an ellipsis, and it stays on the current row.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;

import java.util.WeakHashMap;

/**
 * 可规范高度的FlowLayout
 */
public class FlowLayout extends ViewGroup {
    static final String TAG = FlowLayout.class.getSimpleName();

    /**
     * Height cap in pixels from the maxHeight attribute; when the attribute is unset, there is no
     * cap.
     */
    private int maxHeight = Integer.MAX_VALUE;

    /**
     * Gap counted after every child in a row and below every row; the trailing gap is trimmed once
     * from the totals.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Child bounds written by onMeasure and read by onLayout; weak keys let removed children drop
     * out of the map.
     */
    private WeakHashMap<View, Location> locations = new WeakHashMap<>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (typedArray != null) {
            horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_childHorizontalSpace, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_childVerticalSpace, 0);
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_maxHeight, Integer.MAX_VALUE);
            typedArray.recycle();
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Satisfies the measure contract; the dimensions are overwritten by setMeasuredDimension
        // at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();

        int paddingLeft = getPaddingLeft();
        int paddingTop  = getPaddingTop();

        int maxWidth = 0;
        // 已排满各行的累计高度，即当前行的顶部偏移
        int lineMaxHeight = 0;
        // Local total height, which shadows the field; the cap is read through this.maxHeight.
        int maxHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // Once the current row starts below the cap, every later child is set to GONE. That
            // visibility persists, so those children also stay hidden in later passes.
            if (lineMaxHeight > this.maxHeight) {
                childView.setVisibility(GONE);
                continue;
            }
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.LayoutParams params = childView.getLayoutParams();
            // Widths and heights include the trailing spacing and any margins; a 90px child with
            // 10px spacing and no margins counts as 100px wide.
            int childWidth = childView.getMeasuredWidth() + horizontalSpacing;
            int childHeight = childView.getMeasuredHeight() + verticalSpacing;
            if (params != null && params instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) params;
                childWidth += margin.leftMargin + margin.rightMargin;
                childHeight += margin.topMargin + margin.bottomMargin;
            }

            int childWidthWithoutSpacing = childWidth - horizontalSpacing;

            // The fit test ignores the child's trailing spacing. With 300px content width and
            // 200px already used, 100px remain; a 90px child with 10px spacing fits and spans 200
            // to 290.
            int remainWidth = widthSize - getPaddingLeft() - getPaddingRight() - lineWidth;//含间距的剩余宽度
            if (remainWidth >= childWidthWithoutSpacing) {
                locations.put(childView, new Location(paddingLeft + lineWidth, paddingTop + lineMaxHeight,
                        paddingLeft + lineWidth + childWidth - horizontalSpacing,
                        paddingTop + lineMaxHeight + childView.getMeasuredHeight()));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            } else {

                //需要考虑截断  字符串逻辑
                if (childView instanceof TextView && !(childWidthWithoutSpacing - childView.getPaddingLeft() - childView.getPaddingRight() < UIUtil.dp2px(120f)) && remainWidth > childWidthWithoutSpacing * 2 / 3) {
                    // Truncation applies only to a TextView whose width, minus spacing and
                    // padding, is at least 120dp, and only when more than two thirds of that width
                    // fits in the row.
                    TextView childTextView = (TextView) childView;
                    String viewContent = childTextView.getText().toString();
                    float remainSpace = remainWidth - childTextView.getPaddingRight() - childTextView.getPaddingLeft();
                    // Scales the text length by the ratio of free space to text width, minus one
                    // for the ellipsis: 200px free with a 400px, 20-character text gives 10 minus
                    // 1, so 9 characters plus the ellipsis.
                    int remainTextLength = (int) ((remainSpace / UIUtil.calculateTextWidth(childTextView)) * viewContent.length()) - 1;

                    if (LogUtil.enabled) {
                        Log.d(TAG, "UIUtil.dp2px(120) = " + UIUtil.dp2px(120f));
                        Log.d(TAG, "remainWidth = " + remainWidth);
                        Log.d(TAG, "remainSpace = " + remainSpace);
                        Log.d(TAG, "childWidth = " + childWidth);
                        Log.d(TAG, "childTextView.getMeasuredWidth() = " + childTextView.getMeasuredWidth());
                        Log.d(TAG, "childLeftPadding = " + childTextView.getPaddingLeft());
                        Log.d(TAG, "childRightPadding = " + childTextView.getPaddingRight());
                        Log.d(TAG, "childTextView.getMeasuredWidth() - padding = " + (childTextView.getMeasuredWidth() - childView.getPaddingLeft() - childTextView.getPaddingRight()));
                        Log.d(TAG, "remainTextLength = " + remainTextLength);
                        Log.d(TAG, "UIUtil.calculateTextWidth(childTextView)  = " + UIUtil.calculateTextWidth(childTextView));

                    }

                    // Outside this range the text stays as is, but the child is still placed on
                    // this row below.
                    if (remainTextLength > 0 && remainTextLength < viewContent.length()) {
                        String remainText = viewContent.substring(0, remainTextLength) + "…";
                        childTextView.setText(remainText);
                    }
                    // Re-measure so the recorded width reflects the shortened text; the spacing is
                    // not added back into this width.
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);

                    childWidth = childView.getMeasuredWidth();
                    if (params != null && params instanceof MarginLayoutParams) {
                        MarginLayoutParams margin = (MarginLayoutParams) params;
                        childWidth += margin.leftMargin + margin.rightMargin;
                    }

                    if (LogUtil.enabled) {
                        Log.d(TAG, "After string cut, childWidth = " + childWidth);
                    }
                    locations.put(childView, new Location(paddingLeft + lineWidth, paddingTop + lineMaxHeight,
                            paddingLeft + lineWidth + childWidth, paddingTop + lineMaxHeight + childView.getMeasuredHeight()));
                    // The truncated child closes its row: the row top advances by the taller of
                    // the row and this child, and the next child starts a fresh row at the left
                    // edge.
                    maxWidth = Math.max(lineWidth + childWidth + horizontalSpacing, maxWidth);
                    lineMaxHeight += Math.max(lineHeight, childHeight);
                    lineHeight = 0;
                    lineWidth = 0;

                } else {
                    // The child does not fit, so it starts a new row. The previous row's trailing
                    // spacing is removed once after the loop.
                    maxWidth = Math.max(lineWidth, maxWidth);
                    lineMaxHeight += lineHeight;
                    locations.put(childView, new Location(paddingLeft, paddingTop + lineMaxHeight,
                            paddingLeft + childWidth - horizontalSpacing,
                            paddingTop + lineMaxHeight + childView.getMeasuredHeight()));
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                }

            }
        }

        // 紧跟最后一行的总高度
        maxHeight = lineMaxHeight + lineHeight;

        // Padding is added to the widest row. Then the gap after the last row and the last child
        // is removed once, but only when the total exceeds the gap.
        maxWidth = Math.max(maxWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        if (verticalSpacing > 0 && maxHeight > verticalSpacing) {
            maxHeight -= verticalSpacing;
        }
        if (horizontalSpacing > 0 && maxWidth > horizontalSpacing) {
            maxWidth -= horizontalSpacing;
        }

        // An EXACTLY height already includes padding; the cap is applied so it holds in
        // both modes.
        heightSize =  Math.min(this.maxHeight, heightSize);
        // Padding is added before capping, so the cap bounds the full measured height.
        maxHeight += (getPaddingTop() + getPaddingBottom());
        maxHeight = Math.min(this.maxHeight, maxHeight);
        // An EXACTLY spec wins on each axis independently; otherwise the computed content size is
        // reported.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight);
    }

    /**
     * Applies the bounds stored by the last measure, which are already relative to this view, so
     * l, t, r and b are not used. Children without a stored entry are not repositioned.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() != View.GONE) {
                Location location = locations.get(childView);
                if (location != null) {
                    childView.layout(location.left, location.top, location.right, location.bottom);
                }

            }
        }
    }

    /**
     * Plain bounds in this view's coordinate space, filled during measuring.
     */
    public class Location {
        public int left;
        public int top;
        public int right;
        public int bottom;

        Location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
