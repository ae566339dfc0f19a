/*
 * Lays children out left to right in rows and starts a new row when the remaining width cannot
 * hold the next child. onMeasure does all the placement work: it measures each child, computes its
 * bounds and stores them in childLocations. onLayout only applies those stored bounds, so it
 * depends on a measure pass having run first. Spacing and a height cap come from XML attributes,
 * and once the finished rows pass the cap, the children after them are hidden.
 */
package com.cyvetec.modularization.find.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordero.asia.fareast.R;

import java.util.WeakHashMap;

public class KKFlowLayout extends ViewGroup {
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * Holds each child's bounds from the last measure pass; the weak keys let removed child views
     * be collected without explicit cleanup.
     */
    private WeakHashMap<View, Location> childLocations = new WeakHashMap<>();
    static final String TAG = "KKFlowLayout";

    public KKFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index in the KKFlowLayout styleable array: 0 is horizontal
        // spacing, 1 is vertical spacing and 2 is the height cap, with defaults 0, 0 and
        // Integer.MAX_VALUE.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KKFlowLayout);
        if (typedArray != null) {
            mHorizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
            mVerticalSpacing = typedArray.getDimensionPixelSize(1, 0);
            maxHeight = typedArray.getDimensionPixelSize(2, Integer.MAX_VALUE);

            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int currHeight = 0;
        int maxLineWidth = 0;
        int i = 0;
        for (; i < childCount; i++) {
            View child = getChildAt(i);
            // 限制最大高度
            if (currHeight > maxHeight) {
                child.setVisibility(GONE);
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = child.getLayoutParams();
            // These widths and heights include the trailing spacing and any margins; contentWidth
            // below removes the spacing again for the fit test.
            int childWidth = child.getMeasuredWidth() + mHorizontalSpacing;
            int childHeight = child.getMeasuredHeight() + mVerticalSpacing;
            if (lp != null && lp instanceof MarginLayoutParams) {
                childWidth += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
                childHeight += ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
            }
            // 不含水平间距的宽度
            int contentWidth = childWidth - mHorizontalSpacing;
            // 剩余宽度放不下该view，但超过其宽度的2/3时，则切字
            int remainWidth = widthSize - getPaddingLeft() - getPaddingRight() - lineWidth;
            // Example: inner width 300, spacing 10, three children each 100 wide. The first two
            // fit at x 0 and x 110, which leaves lineWidth at 220. The third sees 80 left, which
            // is less than 100, so it takes this branch.
            if (remainWidth < contentWidth) {
                // A TextView still takes the end of the row when the gap is more than two thirds
                // of its width (80 > 66 in the example). It is measured again, placed after the
                // current content, and the row is closed.
                if (child instanceof TextView && remainWidth > contentWidth * 2 / 3) {
                    TextView tv = (TextView) child;
                    String content = tv.getText().toString();
                    int textPadding = tv.getPaddingRight() + tv.getPaddingLeft();
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    // 折行后的宽度
                    childWidth = child.getMeasuredWidth();
                    if (lp != null && lp instanceof MarginLayoutParams) {
                        childWidth += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
                    }
                    Log.d(TAG, "After string cut, childWidth = " + childWidth);

                    childLocations.put(child, new Location(left + lineWidth, top + currHeight, left + lineWidth + childWidth, top + currHeight + child.getMeasuredHeight()));

                    maxLineWidth = Math.max(lineWidth + childWidth, maxLineWidth);
                    lineWidth = 0;
                    currHeight += lineHeight;
                    lineHeight = 0;
                    continue;
                    //另起一行
                } else {
                    // Otherwise the child wraps: the finished row is recorded minus its trailing
                    // spacing, the new row starts with this child at the left edge, and its height
                    // becomes the row height.
                    maxLineWidth = Math.max(lineWidth - mHorizontalSpacing, maxLineWidth);
                    lineWidth = childWidth;
                    currHeight += lineHeight;
                    childLocations.put(child, new Location(left, top + currHeight, left + childWidth - mHorizontalSpacing, top + currHeight + child.getMeasuredHeight()));
                    lineHeight = childHeight;
                }
            } else {
                // The child fits, so it goes after the current content and the row grows; row
                // height becomes the tallest child so far.
                childLocations.put(child, new Location(lineWidth + left, top + currHeight, left + lineWidth + childWidth - mHorizontalSpacing, top + currHeight + child.getMeasuredHeight()));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row never wrapped, so its width and height are folded in here before the
        // desired size is computed.
        maxLineWidth = Math.max(maxLineWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        currHeight += lineHeight;
        int defaultHeight = currHeight;
        int defaultWidth = maxLineWidth;
        // One trailing spacing is dropped from each total; in the example, a row of the first two
        // children is 220 wide and reports 210 plus padding.
        if (mVerticalSpacing > 0 && defaultHeight > mVerticalSpacing) {
            defaultHeight -= mVerticalSpacing;
        }
        if (mHorizontalSpacing > 0 && defaultWidth > mHorizontalSpacing) {
            defaultWidth -= mHorizontalSpacing;
        }
        heightSize += getPaddingTop() + getPaddingBottom();
        defaultHeight += getPaddingTop() + getPaddingBottom();

        // An EXACTLY width spec keeps the given width. Height is capped by maxHeight in both
        // modes, and in EXACTLY mode the spec size is used after vertical padding has been added
        // to it.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : defaultWidth,
                heightMode == MeasureSpec.EXACTLY ? Math.min(maxHeight, heightSize) : Math.min(maxHeight, defaultHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // A child with no stored bounds is not laid out.
            Location location = childLocations.get(childView);
            if (location != null) {
                childView.layout(location.left, location.top, location.right, location.bottom);
            }
        }
    }

    /**
     * Absolute child bounds in this layout's coordinates, padding included, as handed to
     * View.layout.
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
