/*
 * Lays out one TextView tab per ViewPager page in rows that wrap when a row is full, and draws a
 * bar indicator under the current tab that slides as pages scroll. setViewPager registers a
 * page-change listener and calls notifyDataSetChanged, which rebuilds the tabs from the adapter's
 * page titles and then styles them. onMeasure computes each tab's bounds and stores them as a
 * Location tag on the child view, and both onLayout and the indicator math read that tag, so
 * measuring must happen before layout and drawing. Page scrolling updates mCurrentTabPos and
 * mCurrentPosOffset, and onDraw turns these into the indicator rectangle.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 流式布局
 */

public class FlowSlidingTabLayout extends ViewGroup {
    private Context mContext;
    /**
     * Set only by setViewPager. setCurrentTab, the tab click handler and notifyDataSetChanged
     * dereference it, so setViewPager must be called before any of them.
     */
    private ViewPager mViewPager;

    // indicator
    /** 是否显示圆角的indicator */
    private boolean mShowIndicatorCorner;
    /** indicator背景色 */
    private int mIndicatorColor;
    /** indicator高度 */
    private int mIndicatorHeight;
    /** indicator宽度 */
    private int mIndicatorWidth;

    // text
    /** tab标题大小 */
    private int mTextSize;
    /** 选中tab标题颜色 */
    private int mTextSelectedColor;
    /** 未选中tab标题颜色 */
    private int mTextUnselectedColor;
    /** 选中tab标题样式 */
    private Typeface mSelectedTypeface;
    /** 未选中tab标题样式 */
    private Typeface mUnSelectedTypeface;

    // tab properties
    /** tab之间的padding */
    private int mTabPadding;
    /** tab的宽 */
    private int mTabWidth;
    /** tab的高 */
    private int mTabHeight;


    /**
     * Recomputed on every onDraw by calcIndicatorRect. If a pass returns early, the previous
     * bounds are kept.
     */
    private Rect mIndicatorRect;
    private Paint mIndicatorPaint;
    /** tab总数 */
    private int mTabCount;
    /** 当前tab pos */
    private int mCurrentTabPos;
    /**
     * Horizontal pixel shift added to both indicator edges: the scroll fraction times the current
     * tab's width, so 0.25 of a 200 px tab gives 50.
     */
    private float mCurrentPosOffset;


    /**
     * Receives onTabSelect when a different tab is tapped and onTabReselect when the current tab
     * is tapped again; it may be null.
     */
    private OnTabSelectListener mOnTabSelectListener;
    /**
     * Kept in a field so setViewPager can remove the same instance before adding it again.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public FlowSlidingTabLayout(Context context) {
        this(context, null);
    }

    public FlowSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowSlidingTabLayout);
        if (ta != null) {
            mTabPadding = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_tab_padding, 0);
            mTabWidth = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_tab_width, dp2px(50f));
            mTabHeight = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_tab_height, dp2px(35f));

            mIndicatorColor = ta.getColor(R.styleable.FlowSlidingTabLayout_tl_indicator_color, Color.parseColor("#FDE23D"));
            mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_indicator_height, dp2px(1.5f));
            mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_indicator_width, dp2px(20f));

            mTextSize = ta.getDimensionPixelSize(R.styleable.FlowSlidingTabLayout_tl_textsize, sp2px(13f));
            mTextSelectedColor = ta.getColor(R.styleable.FlowSlidingTabLayout_tl_textSelectColor, Color.parseColor("#442509"));
            mTextUnselectedColor = ta.getColor(R.styleable.FlowSlidingTabLayout_tl_textUnselectColor, Color.parseColor("#808080"));

            // -1 marks a missing attribute, and getTypefaceByIndex maps it to the normal style.
            int tabSelectedStyle = ta.getInt(R.styleable.FlowSlidingTabLayout_tl_textSelectStyle, -1);
            int tabUnselectedStyle = ta.getInt(R.styleable.FlowSlidingTabLayout_tl_textUnSelectStyle, -1);

            mSelectedTypeface = getTypefaceByIndex(tabSelectedStyle);
            mUnSelectedTypeface = getTypefaceByIndex(tabUnselectedStyle);
            ta.recycle();
        }


        // Widens tabs so about seven fit across the screen. For example, a 1080 px screen with no
        // padding gives 1080 / 7 = 154, which replaces a 50dp default of 150 px at density 3. A
        // smaller result keeps the attribute value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point p = new Point();
            if (display != null) {
                display.getSize(p);
                int maybeTabWidth = (p.x - getPaddingLeft() - getPaddingRight()) / 7 - mTabPadding;
                if (maybeTabWidth > mTabWidth) {
                    mTabWidth = maybeTabWidth;
                }
            }
        }


        mIndicatorRect = new Rect();
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Scroll callbacks move the indicator through scrollToTab, and selection callbacks recolor
        // the titles. Scroll-state changes are ignored.
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }




    /**
     * Absolute child bounds in this view's coordinates, worked out in onMeasure and attached to
     * the child with setTag.
     */
    private class Location {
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

    /**
     * 是否显示圆角的indicator
     *
     * @param showIndicatorCorner
     */
    public void showIndicatorCorner(boolean showIndicatorCorner) {
        this.mShowIndicatorCorner = showIndicatorCorner;
    }

    /**
     * 设置indicator背景色
     *
     * @param textSelectedColor
     */
    public void setIndicatorColor(int textSelectedColor) {
        // Read into the paint on the next onDraw. No redraw is requested here.
        this.mIndicatorColor = textSelectedColor;
    }

    /**
     * 设置选中tab标题颜色
     *
     * @param textSelectedColor
     */
    public void setTextSelectedColor(int textSelectedColor) {
        // Titles already shown keep their color until updateTabStyles or updateTabSelection runs
        // again.
        this.mTextSelectedColor = textSelectedColor;
    }

    /**
     * 设置未选中tab标题颜色
     * @param textUnselectedColor
     */
    public void setTextUnselectedColor(int textUnselectedColor) {
        this.mTextUnselectedColor = textUnselectedColor;
    }

    /**
     * 设置选中tab标题样式
     *
     * @param typeface
     */
    public void setSelectedTypeFace(Typeface typeface) {
        this.mSelectedTypeface = typeface;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size only; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        int prefererredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int prefererredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;
        int currentWidth = 0;
        int currentHeight = 0;

        // Holds the total height of completed rows. It starts at the indicator height, so the
        // first row sits that far below the top padding.
        int realHeight = mIndicatorHeight;

        int childCount = getChildCount();
        int customLeft = getPaddingLeft();
        int customTop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // 获取布局参数
            LayoutParams lp = childView.getLayoutParams();

            // Each child's slot includes a trailing gap of mTabPadding, plus margins when its
            // params are MarginLayoutParams.
            int childMeasuredWidth = childView.getMeasuredWidth() + mTabPadding;
            int childMeasuredHeight = childView.getMeasuredHeight();

            if (lp != null && lp instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                int horizontalSpacing = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                int verticalSpacing = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                childMeasuredWidth += horizontalSpacing;
                childMeasuredHeight += verticalSpacing;
            }

            // The fit test leaves out the trailing gap, so the last tab in a row does not need
            // room for its padding.
            int requiredWidth = childMeasuredWidth - mTabPadding;

            int availableWidth = prefererredWidth - getPaddingLeft() - getPaddingRight(); // 可用宽度
            int surPlusWidth = availableWidth - currentWidth; // 剩余总宽度

            // Example with 300 px available, 100 px tabs and 10 px padding: the first tab fits
            // (currentWidth 110, x 0 to 100), and the second fits (currentWidth 220, x 110 to
            // 210). The third leaves 80 < 100, so it opens a new row, and the finished row's width
            // is recorded as 210.
            if (surPlusWidth < requiredWidth) { // 换行
                measuredWidth = Math.max(currentWidth - mTabPadding, measuredWidth);
                realHeight += currentHeight;

                // A wrapped tab starts at the left padding, below all completed rows, and its slot
                // becomes the new row's running width.
                childView.setTag(new Location(customLeft, customTop + realHeight, childMeasuredWidth + customLeft - mTabPadding,
                        childView.getMeasuredHeight() + realHeight + customTop));

                currentHeight = childMeasuredHeight;
                currentWidth = childMeasuredWidth; // 更新当前宽度为该ChildView的宽度
            } else {
                currentWidth += childMeasuredWidth;
                currentHeight = Math.max(currentHeight, childMeasuredHeight);

                // Places the tab after the ones already in the row, ending before its own trailing
                // gap.
                childView.setTag(new Location(currentWidth - childMeasuredWidth + customLeft,
                        customTop + realHeight, currentWidth - mTabPadding + customLeft,
                        childView.getMeasuredHeight() + realHeight + customTop));
            }
        }


        // Adds the last row, which is never folded into realHeight inside the loop.
        measuredHeight = currentHeight + realHeight;
        // 最大值
        int pikMaxWidth = Math.max(measuredWidth, currentWidth);

        int maybeRealWidth = pikMaxWidth + getPaddingLeft() + getPaddingRight();
        int maybeRealHeight = prefererredHeight + getPaddingTop() + getPaddingBottom();
        int childHeightSum = measuredHeight + (getPaddingTop() + getPaddingBottom());
        // In EXACTLY mode the width is the spec size. In any other mode it is the widest row plus
        // horizontal padding, and the height is the rows plus vertical padding.
        int finalWidth = withMode == MeasureSpec.EXACTLY ? prefererredWidth : maybeRealWidth;
        int finalHeight = heightModel == MeasureSpec.EXACTLY ? maybeRealHeight : childHeightSum;

        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * 设置indicator的高度
     * @param height
     */
    public void setTabHeight(int height) {
        // Changes the indicator thickness, which onMeasure uses as the top offset and
        // calcIndicatorRect uses as the bar height. postInvalidate redraws but does not request a
        // new layout.
        this.mIndicatorHeight = height;
        postInvalidate();
    }

    public void setTabWidth(int width) {
        // Narrows or widens the indicator through the centering offset in calcIndicatorRect.
        this.mIndicatorWidth = width;
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            // Uses the bounds stored by onMeasure. The l, t, r and b arguments are not needed
            // because Location is already in this view's coordinates.
            Location location =(Location) childView.getTag();
            childView.layout(location.left, location.top, location.right, location.bottom);
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        mIndicatorPaint.setColor(mIndicatorColor);
        calcIndicatorRect();

        canvas.drawRect(mIndicatorRect, mIndicatorPaint);

        if (mShowIndicatorCorner) {
            // Half-height circles centered on the bar's left and right edges round its ends. A
            // height of 4 gives radius 2, centered 2 px above the bottom.
            float radio = mIndicatorHeight * 0.5f;
            canvas.drawCircle(mIndicatorRect.left, mIndicatorRect.bottom - radio, radio, mIndicatorPaint);
            canvas.drawCircle(mIndicatorRect.right, mIndicatorRect.bottom - radio, radio, mIndicatorPaint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        this.mViewPager = viewPager;
        // Removing first keeps repeated calls from registering the listener twice.
        this.mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        this.mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // 添加addTab
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mOnTabSelectListener = listener;
    }


    /**
     * 设置当前Tab
     *
     * @param currentTab
     */
    public void setCurrentTab(int currentTab) {
        // The jump does not animate. When the item changes, the ViewPager's listener recolors the
        // titles.
        this.mCurrentTabPos = currentTab;
        mViewPager.setCurrentItem(currentTab, false);
    }

    /**
     * 动态添加Tab
     *
     * @param position
     * @param title
     */
    public void addTab(final int position, String title) {
        TextView textView = getTabView(title);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // When TeenageAspect.isClickAllowed returns true, the click ends here, before
                // tracking or any page change.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                TrackAspect.onViewClickBefore(v);
                // 之前ViewPager位置
                int prePosition = mViewPager.getCurrentItem();

                // Tapping another tab switches pages and notifies onTabSelect, while tapping the
                // current tab only reports a reselect.
                if (prePosition != position) {
                    mViewPager.setCurrentItem(position, false);
                    validateCurrentTab();
                } else {
                    if (mOnTabSelectListener != null) {
                        mOnTabSelectListener.onTabReselect(position);
                    }
                }
                TrackAspect.onViewClickAfter(v);
            }

            // Records the position and repaints the indicator. The repeated setCurrentItem call
            // reaches the item the ViewPager is already on.
            private void validateCurrentTab() {
                setCurrentTab(position);
                invalidate();
                if (mOnTabSelectListener != null) {
                    mOnTabSelectListener.onTabSelect(position);
                }
            }
        });

        // Inserting at the page index keeps child index equal to page index, which getChildAt
        // lookups in scrollToTab, updateTabStyles and calcIndicatorRect depend on. Every tab gets
        // fixed mTabWidth by mTabHeight params.
        addView(textView, position, new LayoutParams(mTabWidth, mTabHeight));
    }


    public void scrollToCurrentTab() {
        // A zero offset snaps the indicator back onto the current tab.
        scrollToTab(mCurrentTabPos, 0f);
    }

    public int getTabCurrentPos() {
        return mCurrentTabPos;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter. Each page title must be non-null because toString
        // is called on it.
        removeAllViews();
        this.mTabCount = mViewPager.getAdapter().getCount();
        for (int i = 0; i < mTabCount; i++) {
            addTab(i, mViewPager.getAdapter().getPageTitle(i).toString());
        }
        // 更新布局样式
        updateTabStyles();
    }


    /**
     * ViewPager联动
     *
     * @param position
     * @param positionOffset
     */
    private void scrollToTab(int position, float positionOffset) {
        // With no tabs, neither the position nor the offset changes.
        if (mTabCount <= 0) {
            return;
        }

        this.mCurrentTabPos = position;
        // A position with no matching child returns before the offset is updated.
        View childView = getChildAt(position);

        if (childView == null) {
            return;
        }

        // Truncates toward zero, so an offset of 0.999 on a 100 px tab gives 99.
        int ox = (int) (positionOffset * childView.getWidth());
        mCurrentPosOffset = ox;

        if (position >= 0 || ox > 0) {
            invalidate();
        }
    }

    /**
     * 更新TabStyles
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View childView = getChildAt(i);
            // When the inflated root itself carries the tv_tab_title id, findViewById returns the
            // child itself.
            TextView textView = (TextView) childView.findViewById(R.id.tv_tab_title);

            if (textView != null) {
                if (i == mCurrentTabPos) {
                    // 标题颜色 & 字体样式
                    textView.setTextColor(mTextSelectedColor);
                    textView.setTypeface(mSelectedTypeface);
                } else {
                    // 标题颜色 & 字体样式
                    textView.setTextColor(mTextUnselectedColor);
                    textView.setTypeface(mUnSelectedTypeface);
                }

                // Because notifyDataSetChanged runs this after addTab, tab text ends up at
                // mTextSize in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                // Adds mTabPadding inside each tab on both sides, separate from the gap onMeasure
                // leaves between slots.
                textView.setPadding(mTabPadding, 0, mTabPadding, 0);
            }
        }

        invalidate();
    }

    private void updateTabSelection(int position) {
        // Only color and typeface change here. mCurrentTabPos is updated by scrollToTab, not by
        // this method.
        for (int i = 0; i < mTabCount; i++) {
            View childView = getChildAt(i);
            boolean isSelect = i == position;

            TextView tabView = (TextView) childView.findViewById(R.id.tv_tab_title);
            if (tabView != null) {
                // 若选中
                if (isSelect) {
                    tabView.setTextColor(mTextSelectedColor);
                    tabView.setTypeface(mSelectedTypeface);
                } else {
                    tabView.setTextColor(mTextUnselectedColor);
                    tabView.setTypeface(mUnSelectedTypeface);
                }
            }
        }
    }

    private TextView getTabView(String title) {
        // The layout's root must be a TextView, or this cast throws.
        TextView tab = (TextView) View.inflate(mContext, R.layout.view_tab_title, null);
        tab.setText(title);
        tab.setTextColor(mTextUnselectedColor);
        // The one-argument setTextSize reads the value as sp. updateTabStyles later resets it in
        // pixels.
        tab.setTextSize(mTextSize);
        tab.setTypeface(mUnSelectedTypeface);

        return tab;
    }


    private void calcIndicatorRect() {
        View currentTabView = getChildAt(mCurrentTabPos);
        if (currentTabView == null) {
            return;
        }

        Location location = (Location) currentTabView.getTag();
        if (location == null) {
            return;
        }

        // Centers the indicator inside the tab. A 154 px tab with a 60 px indicator gives 47 px on
        // each side. A negative result is clamped to 0, so a tab narrower than the indicator gets
        // a bar as wide as the tab.
        int offset = (mTabWidth - mIndicatorWidth) / 2;
        offset = offset < 0 ? 0 : offset;


        int top = location.top;
        int bottom = location.bottom;
        int left = location.left;
        int right = location.right;

        // Puts the bar below the tab's center by half the text size plus 4dp. For example, a 105
        // px tab, 39 px text and density 3 give top + 52 + 19 + 12 = top + 83.
        top = top + mTabHeight / 2 + mTextSize / 2 + dp2px(4);
        bottom = top + mIndicatorHeight;


        left = left + offset;
        right = right - offset;

        // dest indicator current left and right
        int dl = left;
        int dr = right;

        // 偏移值
        dl += mCurrentPosOffset;
        dr += mCurrentPosOffset;

        mIndicatorRect.set(dl, top, dr, bottom);

    }

    protected int dp2px(float dp) {
        // 屏幕密度
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, so 1.5dp at
        // density 3 becomes 4.5 + 0.5, which is 5.
        return (int) (dp * scale + 0.5f);
    }

    protected int sp2px(float sp) {
        // scaledDensity includes the user's font-scale setting, so text defaults grow with it.
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private Typeface getTypefaceByIndex(int typefaceIndex) {
        Typeface typeface = null;
        // 2 maps to bold and 3 to italic. 1, -1 and every other value fall back to normal, so the
        // result is never null.
        switch (typefaceIndex) {
            case 1: {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            break;
            case 2: {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }
            break;
            case 3: {
                typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            }
            break;
            default: {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
        }

        return typeface;
    }

}
