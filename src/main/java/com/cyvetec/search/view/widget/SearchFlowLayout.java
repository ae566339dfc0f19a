/*
 * Lays children out left to right, wrapping into rows, and can cut the rows short behind a more
 * child tagged with moreButtonTag. onMeasure does all the work: it measures each child, picks its
 * row, stores its rectangle in locations and may set children GONE when they overflow the second
 * row or maxHeight. onLayout only applies the stored rectangles, so it depends on a measure pass
 * having run first.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.search.R;

import java.util.WeakHashMap;

public class SearchFlowLayout extends ViewGroup {

    static final String TAG = "SearchFlowLayout";

    /**
     * Comes from the maxHeight attribute or setMaxHeight; it caps the measured height and stops
     * rows from the third onward that would start below it.
     */
    private int maxHeight = Integer.MAX_VALUE;
    private int horizontalSpace;
    private int verticalSpace;
    //more button tag ,to find next item is more button or not
    public static int moreButtonTag = 1000;
    //use weak hash map to reuse location
    private WeakHashMap<View, Location> locations = new WeakHashMap<>();
    /**
     * In dp, converted with UIUtil.dpToPx when room is reserved on the second row; 0 turns the
     * more-button logic off.
     */
    private float moreButtonWidth = 44;


    public SearchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (array != null) {
            horizontalSpace = array.getDimensionPixelSize(R.styleable.FlowLayout_childHorizontalSpace, 0);
            verticalSpace = array.getDimensionPixelSize(R.styleable.FlowLayout_childVerticalSpace, 0);
            maxHeight = array.getDimensionPixelSize(R.styleable.FlowLayout_maxHeight, Integer.MAX_VALUE);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int cum = 0;

        int lineNum = 1;
        // Becomes true once any child is cut; it shows the more child and, on the second row,
        // hides the remaining ordinary children.
        boolean lineBreakFlag = false;
        boolean moreButtonFlag = moreButtonWidth != 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // A GONE child past the first row counts as cut. Children set GONE by this method are
            // skipped here on later passes, since only the toggle at the loop end makes a child
            // visible again.
            if (child.getVisibility() == GONE) {
                if (lineNum > 1) {
                    lineBreakFlag = true;
                }
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            android.view.ViewGroup.LayoutParams params = child
                    .getLayoutParams();
            // Both sizes include the spacing and margins; classkWidth keeps the spacing as the
            // advance along the row, while childWidth drops it as the room the child itself needs.
            int childWidth = child.getMeasuredWidth() + horizontalSpace;
            int childHeight = child.getMeasuredHeight() + verticalSpace;
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams p = (MarginLayoutParams) params;
                childWidth += p.leftMargin + p.rightMargin;
                childHeight += p.topMargin + p.bottomMargin;
            }
            int classkWidth = childWidth;
            childWidth -= horizontalSpace;
            int freeSpace = specWidth - getPaddingLeft() - getPaddingRight() - lineWidth;
            int remainSpace = freeSpace;
            if (moreButtonFlag && lineNum == 2) {
                //line two
                if (!lineBreakFlag) {
                    //reserve room for the more button
                    remainSpace -= UIUtil.dpToPx(moreButtonWidth);
                    if (remainSpace < childWidth) {
                        // Only the second-to-last child or the more child may use the held-back
                        // room, and only if it fits in freeSpace.
                        if (freeSpace < childWidth || i != childCount - 2 && !isMoreButton(child)) {
                            //can not put next more remainSpace hold more button
                            lineBreakFlag = true;
                        } else {
                            //fits without reserving room for the more button
                            remainSpace = freeSpace;
                            lineBreakFlag = false;
                        }
                    } else {
                        //putting in the same line
                        lineBreakFlag = false;
                    }
                } else {
                    //more button is needed, hide every other view in line two
                    if (!isMoreButton(child)) {
                        child.setVisibility(GONE);
                        continue;
                    }
                    remainSpace = freeSpace;
                }
            }

            if (remainSpace < childWidth) {
                //set left to padding left
                lineNum++;
                int nextTop = cum + lineHeight;
                // Only a move to the third row or later is checked against maxHeight, so wrapping
                // into the second row is never blocked; an overflowing child is hidden and the row
                // count restored.
                if (nextTop > maxHeight && lineNum > 2) {
                    //bigger than max height, hide view
                    child.setVisibility(GONE);
                    lineNum--;
                    lineBreakFlag = true;
                    continue;
                }
                maxLineWidth = Math.max(lineWidth, maxLineWidth);
                locations.put(child, new Location(left, top + nextTop, classkWidth + left - horizontalSpace, child.getMeasuredHeight() + nextTop + top));
                lineHeight = childHeight;
                lineWidth = classkWidth;
                cum = nextTop;
            } else {
                //add to this line
                int mLeft = left + lineWidth, mTop = top + cum, mRight = mLeft + childWidth, mBottom = mTop + child.getMeasuredHeight();
                locations.put(child, new Location(mLeft, mTop, mRight, mBottom));
                lineWidth += classkWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The more child is shown only when something before it was cut; otherwise it is set
            // GONE.
            if (isMoreButton(child)) {
                int visible = lineBreakFlag ? VISIBLE : GONE;
                child.setVisibility(visible);
            }
        }


        lineWidth = Math.max(maxLineWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        cum += lineHeight;

        // Every advance and row height included one trailing spacing, so one is taken off; two 100
        // px children with horizontalSpace 10 give 220 plus padding, reduced by 10.
        if (verticalSpace > 0 && cum > verticalSpace) {
            cum -= verticalSpace;
        }

        if (horizontalSpace > 0 && lineWidth > horizontalSpace) {
            lineWidth -= horizontalSpace;
        }

        cum += (getPaddingTop() + getPaddingBottom());
        // AT_MOST and UNSPECIFIED both take the content width; only EXACTLY uses the spec size.
        int measuredWidth = specModeWidth == MeasureSpec.EXACTLY ? specWidth : lineWidth;
        // Both modes are capped at maxHeight; in EXACTLY mode the spec size already includes the
        // padding.
        int measuredHeight = specModeHeight == MeasureSpec.EXACTLY ? Math.min(maxHeight, specHeightSize) : Math.min(maxHeight, cum);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            // Children with no stored rectangle are not laid out; the rectangles are relative to
            // this view and already include its padding.
            Location location = locations.get(view);
            if (location != null) {
                view.layout(location.left, location.top, location.right, location.bottom);
            }
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMoreButtonWidth(float moreButtonWidth) {
        this.moreButtonWidth = moreButtonWidth;
    }

    public class Location {
        public int left, top, right, bottom;

        Location(int l, int t, int r, int b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }
    }

    private boolean isMoreButton(View view) {
        // Matches only an Integer tag equal to moreButtonTag, 1000 unless reassigned; the field is
        // static, so a change applies to every instance.
        return (view.getTag() instanceof Integer && ((Integer) view.getTag()) == moreButtonTag);
    }
}
