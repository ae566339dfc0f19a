/*
 * Horizontally scrolling tab strip for a ViewPager. It inflates one tab view per page into an
 * inner LinearLayout, colours and sizes titles by selection, and draws dividers, an underline and
 * a sliding indicator in onDraw. setViewPager leads to notifyDataSetChanged, which rebuilds the
 * tabs through addTab and measures title widths with fixTabWidth. Page callbacks then write
 * mCurrentTab and mCurrentPositionOffset, which calcIndicatorRect, scrollToCurrentTab and onDraw
 * all read to interpolate between the current tab and the next one. Tab clicks move the pager, and
 * the pager's callbacks restyle the strip. Tabs can also show a badge or swap their title for a
 * loaded image; both wait until the tab has a measured width.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.R;
import com.cyvetec.library.ui.util.ViewUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page-change listener, so selection and scroll state reach it
 * only through the ViewPager.OnPageChangeListener callbacks below.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Default for mDotStyle when the attribute is absent, and the style showDot always passes.
     */
    public static final int DOT_STYLE_ROUND = 1;
    private int mIndicatorColor;
    private float mIndicatorHeight;
    /**
     * A negative value, which is the default, makes calcIndicatorRect span the indicator across
     * the tab; zero or more gives a fixed width that is centred on the tab.
     */
    private float mIndicatorWidth;
    private float mIndicatorCornerRadius;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;

    /**indicator是否根据title的长度来设置Indicator的宽度*/
    private boolean mIndicatorWidthEqualTitle;
    private int mUnderlineColor;
    private float mUnderlineHeight;
    private int mUnderlineGravity;

    private int mDividerColor;
    private float mDividerWidth;
    private float mDividerPaddingTop;
    private float mDividerPaddingBottom;

    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private float mTextSelectSize;

    private boolean mTextBold;
    private boolean mTextSelectedBold;

    private boolean mTextAllCaps;

    private int mTextGravity;
    //文字相对于上边或者下边的距离
    private float mTextMargin;

    private float mTextOffset;

    private boolean mTabSpaceEqual;

    /**
     * Any positive value overrides both equal spacing and wrap-content in addTab, and it also
     * disables fixTabWidth.
     */
    private float mTabWidth;

    /**
     * Applied as left and right padding on each title in updateTab, and counted twice in every
     * width that fixTabWidth computes.
     */
    private float mTabPadding;

    //dot距离父view边框的距离，单位是px
    private int mDotMarginTop;
    //dot距离父view边框的距离，单位是px
    private int mDotMarginLeft;
    private int mDotStyle;

    /**
     * Running sum of every width computed by fixTabWidth since the last reset in
     * notifyDataSetChanged; initExpandWidth compares it with the screen width.
     */
    private int totalWidth;

    //true: 如果当前tab的高标题总长度小于屏幕long,强行拉大标题长度
    private boolean enableExpandWidth;

    /**
     * Extra pixels per tab found by initExpandWidth; fixTabWidth adds them only after they are
     * set, so they apply from the selection update that follows the rebuild.
     */
    private int expandWidth;

    /**
     * mIndicatorRect holds the drawn indicator span and mTabRect holds the interpolated tab span.
     * Both are in container coordinates, so onDraw and scrollToCurrentTab add padding or centring
     * to them.
     */
    private Rect mIndicatorRect = new Rect();
    private Rect mTabRect = new Rect();

    private GradientDrawable mIndicatorDrawable = new GradientDrawable();

    private Paint mRectPaint;
    private Paint mDividerPaint;

    private LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mTabCount;

    /**
     * Index of the left page while a scroll is in progress, because onPageScrolled overwrites it;
     * mCurrentPositionOffset is the fraction from 0 to 1 toward the next page.
     */
    private int mCurrentTab;

    private boolean needFixedTabWidth;
    private float mCurrentPositionOffset;

    /**
     * Last value passed to scrollTo; a scroll that is not forced returns early when the new target
     * equals it.
     */
    private int mLastScrollX;

    /**
     * mNewSelectedTab and mLastSelectedTab keep the two most recent onPageSelected positions, so
     * needTabSizeAnim can tell a move to a neighbour from a jump.
     */
    private int mNewSelectedTab;

    private int mLastSelectedTab;

    private boolean mEnableIndicator = true;

    private boolean mEnableTabSizeAnim;

    private boolean mEnableIndicatorAnim;

    /**
     * Scratch paint used only for measuring text in calcIndicatorRect and updateMsgView; its size
     * is reset before every use.
     */
    private Paint mTextPaint;
    private boolean disableClickSmoothScroll;

    /**
     * Half the free space beside the title inside the tab. calcIndicatorRect rewrites it on every
     * call while the indicator matches the title width.
     */
    private float margin;
    /**
     * Describes an image that can replace a tab title: its URL, display size in pixels, whether it
     * is animated, its loop count, whether it has its own placeholder, and a played flag that
     * loadImage sets.
     */
    public interface Image {
        String bizType();

        int displayWidth();

        int displayHeight();

        boolean isDynamic();

        String url();

        int repeatTime();

        boolean hasPlaceHolder();

        boolean hasPlayed();

        void setPlayed(boolean playedOnce);
    }

    private OnTabSelectListener mListener;
    /**
     * Positions that showMsg has filled, keyed by the clamped tab index.
     */
    private SparseBooleanArray mInitSetMap = new SparseBooleanArray();

    public SlidingTabLayout(Context context) {
        this(context, null, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mDividerPaint and mRectPaint keep the colour and stroke that onDraw sets on them just
        // before each use.
        this.mRectPaint = new Paint(1);
        this.mDividerPaint = new Paint(1);
        this.mTextPaint = new Paint(1);
        // Fill-viewport stretches the container to the view's width when the tabs are narrower,
        // which equal spacing needs; setWillNotDraw(false) is what lets onDraw run for this
        // ViewGroup.
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.mTabsContainer = new LinearLayout(context);
        // The container is the only child of this scroll view, and every tab index used in this
        // class is a child index inside it.
        this.addView(this.mTabsContainer);
        this.obtainAttributes(context, attrs);
        String height = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        if (height != null && !height.equals("-1") && !height.equals("-2")) {
            int[] systemAttrs = new int[]{android.R.attr.layout_height};
            TypedArray a = context.obtainStyledAttributes(attrs, systemAttrs);
            a.recycle();
        }
    }

    /**
     * When set, a tab click jumps the pager to the page without the smooth scroll animation.
     */
    public void setDisableClickSmoothScroll(boolean disableSmoothClick) {
        disableClickSmoothScroll = disableSmoothClick;
    }

    /**
     * Reads the styleable attributes, falling back to resource defaults. Dimensions come back in
     * pixels. The tab padding default depends on mTabSpaceEqual and mTabWidth, which is why it is
     * read after them.
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        this.mIndicatorColor = ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, ViewUtils.getColor(R.color.color_FFFFFF));
        this.mIndicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_2dp));
        this.mIndicatorWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, (float)(-ViewUtils.getDimensionPixelSize(R.dimen.dimens_1dp)));
        this.mIndicatorCornerRadius = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mIndicatorMarginLeft = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mIndicatorMarginRight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mIndicatorMarginBottom = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mIndicatorWidthEqualTitle = ta.getBoolean(R.styleable.SlidingTabLayout_tl_indicator_width_equal_title, false);
        this.mUnderlineColor = ta.getColor(R.styleable.SlidingTabLayout_tl_underline_color, ViewUtils.getColor(R.color.color_FFFFFF));
        this.mUnderlineHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mUnderlineGravity = ta.getInt(R.styleable.SlidingTabLayout_tl_underline_gravity, 80);
        this.mDividerColor = ta.getColor(R.styleable.SlidingTabLayout_tl_divider_color, ViewUtils.getColor(R.color.color_FFFFFF));
        this.mDividerWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_width, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.mDividerPaddingTop = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_padding_top, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_12dp));
        this.mDividerPaddingBottom = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_padding_bottom, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_12dp));
        this.mTextSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize, (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_14dp));
        this.mTextSelectSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textSelectSize, this.mTextSize);
        this.mTextSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, ViewUtils.getColor(R.color.color_FFFFFF));
        this.mTextUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, ViewUtils.getColor(R.color.color_AAFFFFFF));
        this.mTextBold = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textBold, false);
        this.mTextSelectedBold = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textSelectedBold, false);
        this.mTextAllCaps = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false);
        this.mTextGravity = ta.getInt(R.styleable.SlidingTabLayout_tl_textGravity, 17);
        this.mTextMargin = ta.getDimension(R.styleable.SlidingTabLayout_tl_textMargin, 0.0F);
        this.mTextOffset = ta.getDimension(R.styleable.SlidingTabLayout_tl_text_offset, 0.0F);
        this.mTabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        this.mTabWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, (float)(-ViewUtils.getDimensionPixelSize(R.dimen.dimens_1dp)));
        // Padding defaults to 20dp only for wrap-content tabs; equal-spaced or fixed-width tabs
        // default to 0dp.
        this.mTabPadding = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding, !this.mTabSpaceEqual && !(this.mTabWidth > 0.0F) ? (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_20dp) : (float)ViewUtils.getDimensionPixelSize(R.dimen.dimens_0dp));
        this.needFixedTabWidth = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_need_fixed_width, false);
        this.enableExpandWidth = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_resize_when_lower_screen, false);
        // Without the attribute the dot margins are -1, and updateMsgView uses that value as it
        // stands.
        this.mDotMarginTop = ta.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_dot_margin_top, -1);
        this.mDotMarginLeft = ta.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_dot_margin_left, -1);
        this.mDotStyle = ta.getInt(R.styleable.SlidingTabLayout_tl_dot_style, DOT_STYLE_ROUND);
        this.mEnableTabSizeAnim = ta.getBoolean(R.styleable.SlidingTabLayout_tl_enable_tab_size_anim, false);
        this.mEnableIndicatorAnim = ta.getBoolean(R.styleable.SlidingTabLayout_tl_enable_indicator_width_anim, false);
        ta.recycle();
    }

    /**
     * Takes the titles from the adapter's getPageTitle and registers an observer, so any later
     * change to the adapter rebuilds the tabs. The listener is removed before it is added so that
     * repeated calls do not register it twice. Throws when the pager or its adapter is null.
     */
    public void setViewPager(ViewPager vp) {
        if (vp != null && vp.getAdapter() != null) {
            this.mViewPager = vp;
            this.mViewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    SlidingTabLayout.this.notifyDataSetChanged();
                }

                public void onInvalidated() {
                    SlidingTabLayout.this.notifyDataSetChanged();
                }
            });
            vp.removeOnPageChangeListener(this);
            vp.addOnPageChangeListener(this);
            this.notifyDataSetChanged();
        } else {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
    }

    /**
     * The array is cloned, so later edits to the caller's array do not change the tabs. Its length
     * must equal the adapter count. No adapter observer is registered here, so a rebuild after an
     * adapter change needs an explicit call to notifyDataSetChanged.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp != null && vp.getAdapter() != null) {
            if (titles != null && titles.length != 0) {
                if (titles.length != vp.getAdapter().getCount()) {
                    throw new IllegalStateException("Titles length must be the same as the page count !");
                } else {
                    this.mViewPager = vp;
                    this.mTitles = titles.clone();
                    this.mViewPager.removeOnPageChangeListener(this);
                    this.mViewPager.addOnPageChangeListener(this);
                    this.notifyDataSetChanged();
                }
            } else {
                throw new IllegalStateException("Titles can not be EMPTY !");
            }
        } else {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
    }

    /**
     * Rebuilds every tab from scratch. The order matters: totalWidth is zeroed before the addTab
     * calls add to it, initExpandWidth then reads the sum, and only after that does the selection
     * update re-run fixTabWidth with the new expandWidth. Does nothing until a pager has been set.
     */
    public void notifyDataSetChanged() {
        if (this.mViewPager != null && (this.mTitles != null || this.mViewPager.getAdapter() != null)) {
            this.mTabsContainer.removeAllViews();
            this.mTabCount = this.mTitles == null ? (this.mViewPager.getAdapter() == null ? 0 : this.mViewPager.getAdapter().getCount()) : this.mTitles.length;
            this.totalWidth = 0;

            final List<View> list = new ArrayList<>();
            for (int i = 0; i < this.mTabCount; ++i) {
                View tabView = View.inflate(this.getContext(), R.layout.layout_tab, null);
                CharSequence title = this.mTitles == null ? this.mViewPager.getAdapter().getPageTitle(i) : this.mTitles[i];
                if (title == null) {
                    // A null page title becomes an empty tab label rather than failing in
                    // toString.
                    title = "";
                }
                final int tabPosition = i;
                final String str = title.toString();
                this.addTab(tabPosition, str, tabView);
                list.add(tabView);
            }
            initExpandWidth(list);
            // The pager's current page is the source of truth after a rebuild, not the tab index
            // stored before it.
            this.mCurrentTab = this.mViewPager.getCurrentItem();
            this.updateTabSelection(this.mCurrentTab);
        }
    }

    /**
     * 收集所有title的总长度，和当前屏幕的宽度做一次比较
     * 如果tab的总长度小于屏幕宽度，将多余的空间平分到每个tab
     */
    private void initExpandWidth(List<View> views) {
        // Example: a 1080px screen and a totalWidth of 780 over 3 tabs gives (1080 - 780) / 3 =
        // 100px each. Any remainder of the integer division is dropped, and a totalWidth at or
        // above the screen width leaves expandWidth unchanged.
        if (enableExpandWidth
                && mTabsContainer != null
                && views != null
                && mTabsContainer.getContext() != null
                && !views.isEmpty()) {
            int screenWidth = ScreenUtils.getScreenWidth();
            if (totalWidth < screenWidth) {
                this.expandWidth = (screenWidth - totalWidth) / views.size();
            }
        }
    }

    /**
     * Inserts the tab at the given index. The title is centred, or pinned to the top or bottom
     * with mTextMargin, depending on mTextGravity. Other gravity values add no rule.
     */
    private void addTab(final int position, String title, View tabView) {
        TextView tv_tab_title = (TextView)tabView.findViewById(R.id.tv_tab_title);
        if (tv_tab_title != null) {
            tv_tab_title.setText(title);
            RelativeLayout.LayoutParams lp_tv = null;
            if (tv_tab_title.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lp_tv = (RelativeLayout.LayoutParams)tv_tab_title.getLayoutParams();
                switch(this.mTextGravity) {
                    case 17:
                        lp_tv.addRule(13);
                        break;
                    case 48:
                        lp_tv.topMargin = (int)this.mTextMargin;
                        lp_tv.addRule(10);
                        break;
                    case 80:
                        lp_tv.bottomMargin = (int)this.mTextMargin;
                        lp_tv.addRule(12);
                }
            }

            this.fixTabWidth(tv_tab_title, this.mTextSize);
            tv_tab_title.setTranslationY(this.mTextOffset);
        }

        tabView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // When this check returns true, the click ends here: the tab does not change and
                // no tracking calls are made.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Clicking another tab notifies the listener first and then moves the pager, whose
                // onPageSelected updates the strip; clicking the current tab only reports a
                // reselect.
                if (mViewPager.getCurrentItem() != position) {
                    if (SlidingTabLayout.this.mListener != null) {
                        SlidingTabLayout.this.mListener.onTabSelect(position);
                    }

                    if (disableClickSmoothScroll) {
                        mViewPager.setCurrentItem(position, false);
                    } else {
                        mViewPager.setCurrentItem(position);
                    }
                } else if (SlidingTabLayout.this.mListener != null) {
                    SlidingTabLayout.this.mListener.onTabReselect(position);
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
        // Equal spacing uses zero width with weight 1 so the tabs share the container width;
        // otherwise each tab wraps its title. Both fill the container height.
        LinearLayout.LayoutParams lp_tab = this.mTabSpaceEqual ? new LinearLayout.LayoutParams(0, -1, 1.0F) : new LinearLayout.LayoutParams(-2, -1);
        if (this.mTabWidth > 0.0F) {
            lp_tab = new LinearLayout.LayoutParams((int)this.mTabWidth, -1);
        }
        this.mTabsContainer.addView(tabView, position, lp_tab);
    }

    /**
     * Returns null for any index outside the built tabs instead of throwing.
     */
    public View getTab(int position) {
        return this.mTabsContainer != null && position >= 0 && position < this.mTabsContainer.getChildCount() ? this.mTabsContainer.getChildAt(position) : null;
    }

    /**
     * Restyles every tab with full size and width updates; the tab at position is the only one
     * styled as selected.
     */
    private void updateTabSelection(int position) {
        for(int i = 0; i < this.mTabCount; ++i) {
            boolean isSelect = i == position;
            this.updateTab(i, isSelect, true);
        }
    }

    /**
     * Read only in addTab, so it affects tabs built by the next notifyDataSetChanged.
     */
    public void setTabSpaceEqual(boolean mTabSpaceEqual) {
        this.mTabSpaceEqual = mTabSpaceEqual;
    }

    /**
     * No redraw is requested here; the new height shows on the next onDraw.
     */
    public void updateIndicateHeight(int height) {
        mIndicatorHeight = height;
    }

    /**
     * needUpdateSize is false during animated scrolls because updateInBetweenTab sets the sizes
     * itself. Upper-casing replaces the view's text, so the original casing is lost. Bold works
     * like this: mTextBold makes every tab bold; otherwise mTextSelectedBold makes only the
     * selected tab bold; with neither flag set, the paint is left as it was.
     */
    private void updateTab(final int position, boolean isSelect, boolean needUpdateSize) {
        View tabView = this.mTabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        TextView tv_tab_title = (TextView)tabView.findViewById(R.id.tv_tab_title);
        if (tv_tab_title != null) {
            tv_tab_title.setTextColor(isSelect ? this.mTextSelectColor : this.mTextUnselectColor);
            tv_tab_title.setPadding((int)mTabPadding, 0, (int)mTabPadding, 0);
            if (needUpdateSize) {
                tv_tab_title.setTextSize(0, isSelect ? this.mTextSelectSize : this.mTextSize);
                // fixTabWidth在动画回调中计算，非动画回调中依然保留
                fixTabWidth(tv_tab_title, isSelect ? mTextSelectSize : mTextSize);
            }
            if (this.mTextAllCaps && tv_tab_title.getText() != null) {
                tv_tab_title.setText(tv_tab_title.getText().toString().toUpperCase());
            }

            if (tv_tab_title.getPaint() != null) {
                if (mTextBold) {
                    tv_tab_title.getPaint().setFakeBoldText(mTextBold);
                } else if (mTextSelectedBold) {
                    tv_tab_title.getPaint().setFakeBoldText(isSelect);
                }
            }
        }
    }

    /**
     * Only stores the value; titles pick it up the next time updateTab runs, and the value is used
     * as raw pixels.
     */
    public void setTabPadding(int paddingDp) {
        this.mTabPadding = (float) paddingDp;
        postInvalidate();
    }

    /**
     * openness is the scroll fraction from cur toward next. Between 0.1 and 0.9 both tabs show the
     * selected colour. Sizes cross-fade: with a selected size of 18 and a normal size of 14,
     * openness 0.25 gives cur 4 * 0.75 + 14 = 17 and next 18 - (17 - 14) = 15. Values within 0.5
     * of either end snap to that end.
     */
    private void updateInBetweenTab(int cur, int next, float openness) {
        // At exactly 0 the whole strip resets to cur, which clears any half-styled neighbour left
        // over from an earlier scroll.
        if (openness == 0.0f) {
            updateTabSelection(cur);
        }
        View container = mTabsContainer.getChildAt(cur);
        View nextTabView = mTabsContainer.getChildAt(next);
        if (container == null || nextTabView == null) {
            return;
        }
        // Fractions outside [0, 1) are ignored; the full 1 state comes from the next scroll at
        // offset 0 on the new page.
        if (openness < 0 || openness >= 1f) {
            return;
        }
        View cur_tv_tab_title = container.findViewById(R.id.tv_tab_title);
        TextView next_tv_tab_title = (TextView) nextTabView.findViewById(R.id.tv_tab_title);
        // title color
        boolean textColorAnim = openness < 0.90;
        updateTab(cur, textColorAnim, false);
        updateTab(next, openness > 0.10, false);

        // to fix at some times, curTextSize can not be equal to mTextSize and mTextSelectSize
        // it looks like the offset compute in the onPageScrolled callback may be offset with the real value
        float max = mTextSelectSize, min = mTextSize;

        float curTextSize = (max - min) * (1 - openness) + min;
        if (Math.abs(curTextSize - min) < 0.5) {
            curTextSize = min;
        } else if (Math.abs(curTextSize - max) < 0.5) {
            curTextSize = max;
        }

        float nextTextSize = mTextSelectSize - (curTextSize - min);

        // The widths are fixed before the sizes are set, and the setTextSize calls that follow
        // request the layout that applies those widths.
        fixTabWidth((TextView) cur_tv_tab_title, curTextSize);
        fixTabWidth(next_tv_tab_title, nextTextSize);

        ((TextView) cur_tv_tab_title).setTextSize(0, curTextSize);
        next_tv_tab_title.setTextSize(0, nextTextSize);
    }


    /**
     * The scroll is posted and forced, so it runs after any pending layout and is not skipped by
     * the mLastScrollX check.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;

        // Size cross-fading only runs for moves between neighbouring pages; on longer jumps
        // onPageSelected restyles the tabs at once.
        if (needTabSizeAnim()) {
            updateInBetweenTab(position, position + 1, positionOffset);
        }
        scrollToCurrentTabForce();
        invalidate();
    }

    /**
     * With the size animation active, restyling is left to onPageScrolled; otherwise the tabs
     * switch state at once.
     */
    public void onPageSelected(int position) {
        this.mCurrentTab = position;
        this.mLastSelectedTab = this.mNewSelectedTab;
        this.mNewSelectedTab = position;
        if (!needTabSizeAnim()) {
            this.updateTabSelection(position);
        }
    }

    /**
     * True only when the size animation is enabled and the last two selected pages differ by at
     * most one, for example 2 to 3 but not 1 to 4.
     */
    private boolean needTabSizeAnim() {
        return mEnableTabSizeAnim && Math.abs(mNewSelectedTab - mLastSelectedTab) <= 1;
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A scroll that is not forced, skipped when the target equals the last one used.
     */
    public void scrollToCurrentTab() {
        scrollToCurrentTab(false);
    }

    public void scrollToCurrentTabForce() {
        this.post(new Runnable() {
            @Override
            public void run() {
                scrollToCurrentTab(true);
            }
        });
    }

    /**
     * Centres the interpolated tab. Example: a tab at left 300 with width 200, offset 0.5, view
     * width 1080, no padding and a 200-wide tab span gives 300 + 100 - 540 + 100 = -40. The first
     * tab at offset 0 keeps scroll position 0.
     */
    public void scrollToCurrentTab(boolean force) {
        int count = 0;
        if (this.mTabCount <= 0 || this.mTabsContainer == null) {
            return;
        }
        // The check below guards against mCurrentTab pointing past the children while a rebuild is
        // under way.
        count = this.mTabsContainer.getChildCount();
        if (count <= this.mCurrentTab) {
            return;
        }
        int offset = (int)(mCurrentPositionOffset * mTabsContainer.getChildAt(mCurrentTab).getWidth());
        int newScrollX = mTabsContainer.getChildAt(this.mCurrentTab).getLeft() + offset;
        if (this.mCurrentTab > 0 || offset > 0) {
            int totalWidth = this.getWidth();
            // Subtracting half the view width, less the left padding, puts the tab's left edge at
            // the centre. calcIndicatorRect then refreshes mTabRect so that half the tab width can
            // be added back.
            newScrollX -= totalWidth / 2 - this.getPaddingLeft();
            this.calcIndicatorRect();
            newScrollX += (this.mTabRect.right - this.mTabRect.left) / 2;
        }

        if (!force && newScrollX == this.mLastScrollX) {
            return;
        }
        this.mLastScrollX = newScrollX;
        this.scrollTo(newScrollX, 0);
    }

    /**
     * Interpolates the tab span toward the next tab by mCurrentPositionOffset, then narrows it for
     * title-width or fixed-width indicators. The last tab has no next tab, so no interpolation is
     * done for it.
     */
    private void calcIndicatorRect() {
        View currentTabView = this.mTabsContainer.getChildAt(this.mCurrentTab);
        if (currentTabView == null) {
            return;
        }
        float left = (float) currentTabView.getLeft();
        float right = (float) currentTabView.getRight();
        // Example: a 200px tab with a 120px title gives a margin of 40. The title is measured at
        // the unselected size even when the tab is selected.
        if (mIndicatorWidthEqualTitle) {
            TextView tab_title = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
            mTextPaint.setTextSize(this.mTextSize);
            float textWidth = mTextPaint.measureText(tab_title.getText().toString());
            margin = (right - left - textWidth) / 2.0f;
        }
        if (this.mCurrentTab < this.mTabCount - 1) {
            View nextTabView = this.mTabsContainer.getChildAt(this.mCurrentTab + 1);
            float nextTabLeft = (float) nextTabView.getLeft();
            float nextTabRight = (float) nextTabView.getRight();
            left += this.mCurrentPositionOffset * (nextTabLeft - left);
            right += this.mCurrentPositionOffset * (nextTabRight - right);
            if (mIndicatorWidthEqualTitle) {
                TextView next_tab_title = (TextView) nextTabView.findViewById(R.id.tv_tab_title);
                mTextPaint.setTextSize(mTextSize);
                float nextTextWidth = mTextPaint.measureText(next_tab_title.getText().toString());
                margin += mCurrentPositionOffset * ((nextTabRight - nextTabLeft - nextTextWidth) / 2.0f - margin);
            }
        }

        this.mIndicatorRect.left = (int)left;
        this.mIndicatorRect.right = (int)right;
        if (mIndicatorWidthEqualTitle) {
            // Both edges are shifted one pixel left, so a 200px tab with a 40px margin runs from
            // left + 39 to right - 41.
            mIndicatorRect.left = (int) (left + margin - 1);
            mIndicatorRect.right = (int) (right - margin - 1);
        }
        this.mTabRect.left = (int)left;
        this.mTabRect.right = (int)right;
        if (this.mIndicatorWidth >= 0.0F) {
            float indicatorWidth = mIndicatorWidth;
            if (mEnableIndicatorAnim) {
                float positionOffset = mCurrentPositionOffset;
                // Shrinks the indicator toward a third of its width at mid-scroll. For a width of
                // 30, offset 0 gives 30, offset 0.25 gives 20 and offset 0.5 gives 10.
                indicatorWidth = mIndicatorWidth / 3 + 2 * mIndicatorWidth * (Math.abs(positionOffset - 0.5f) / 0.5f) / 3;
            }
            float indicatorLeft = (float)currentTabView.getLeft() + ((float)currentTabView.getWidth() - indicatorWidth) / 2.0F;
            if (this.mCurrentTab < this.mTabCount - 1) {
                View nextTabView = this.mTabsContainer.getChildAt(this.mCurrentTab + 1);
                // Moves by half of each tab's width, using integer halves. For tabs of 200 and 160
                // with a width of 30, the indicator starts 85px in and, at offset 1, ends 65px
                // into the next tab, which is its centred spot there.
                indicatorLeft += this.mCurrentPositionOffset * ((float)(currentTabView.getWidth() / 2 + nextTabView.getWidth() / 2));
            }

            this.mIndicatorRect.left = (int)indicatorLeft;
            this.mIndicatorRect.right = (int)(this.mIndicatorRect.left + indicatorWidth);
        }
    }

    /**
     * Draws in this order: dividers, then the underline, then the indicator on top. Spans held in
     * container coordinates are shifted by the left padding. The indicator rect is recomputed on
     * every frame, so it follows the page offset.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInEditMode() && this.mTabCount > 0) {
            int height = this.getHeight();
            int paddingLeft = this.getPaddingLeft();
            if (this.mDividerWidth > 0.0F) {
                this.mDividerPaint.setStrokeWidth(this.mDividerWidth);
                this.mDividerPaint.setColor(this.mDividerColor);

                // Draws a divider at each tab's right edge except the last tab's, inset by the top
                // and bottom divider padding.
                for(int i = 0; i < this.mTabCount - 1; ++i) {
                    View tab = this.mTabsContainer.getChildAt(i);
                    canvas.drawLine((float)(tab.getRight() + paddingLeft), this.mDividerPaddingTop, (float)(tab.getRight() + paddingLeft), (float)height - this.mDividerPaddingBottom, this.mDividerPaint);
                }
            }

            if (this.mUnderlineHeight > 0.0F) {
                this.mRectPaint.setColor(this.mUnderlineColor);
                // A gravity of 80 puts the underline along the bottom; any other value puts it
                // along the top.
                if (this.mUnderlineGravity == 80) {
                    canvas.drawRect((float)paddingLeft, (float)height - this.mUnderlineHeight, (float)(this.mTabsContainer.getWidth() + paddingLeft), (float)height, this.mRectPaint);
                } else {
                    canvas.drawRect((float)paddingLeft, 0.0F, (float)(this.mTabsContainer.getWidth() + paddingLeft), this.mUnderlineHeight, this.mRectPaint);
                }
            }

            this.calcIndicatorRect();
            if (this.mIndicatorHeight > 0.0F && mEnableIndicator) {
                this.mIndicatorDrawable.setColor(this.mIndicatorColor);
                int leftMargin = (int)this.mIndicatorMarginLeft;
                int rightMargin = (int)this.mIndicatorMarginRight;
                int indicatorLeft = paddingLeft + leftMargin + this.mIndicatorRect.left;
                // The indicator sits mIndicatorMarginBottom above the bottom edge, with the left
                // margin added and the right margin subtracted from its span.
                int indicatorTop = height - (int) this.mIndicatorHeight - (int) this.mIndicatorMarginBottom;
                int indicatorRight = paddingLeft + this.mIndicatorRect.right - rightMargin;
                int indicatorBottom = height - (int) this.mIndicatorMarginBottom;
                this.mIndicatorDrawable.setBounds(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
                this.mIndicatorDrawable.setCornerRadius(this.mIndicatorCornerRadius);
                this.mIndicatorDrawable.draw(canvas);
            }

        }
    }

    /**
     * Returning zero turns off the left fading edge of the scroll view.
     */
    protected float getLeftFadingEdgeStrength() {
        return 0.0F;
    }

    /**
     * Stores the index first and then moves the pager, whose onPageSelected callback restyles the
     * tabs.
     */
    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        if (this.mViewPager != null) {
            this.mViewPager.setCurrentItem(currentTab);
        }
    }

    public void setCurrentTab(int currentTab, boolean smooth) {
        this.mCurrentTab = currentTab;
        if (this.mViewPager != null) {
            this.mViewPager.setCurrentItem(currentTab, smooth);
        }
    }

    public int getCurrentTab() {
        return this.mCurrentTab;
    }

    public int getTabCount() {
        return this.mTabCount;
    }

    /**
     * Both overloads pass mDotStyle along with the text.
     */
    public void showMsg(int position, int num) {
        showMsgAfterAttached(this.mDotStyle, position, String.valueOf(num));
    }

    public void showMsg(int position, String content) {
        showMsgAfterAttached(this.mDotStyle, position, content);
    }

    /**
     * 保证获取到View的宽度之后调用，否则位置不准确
     */
    private void showMsgAfterAttached(final int dotStyle, final int position, final String num) {
        if ( mTabCount <= 0) {
            return;
        }
        final int fixedPos = position >= mTabCount ? (mTabCount - 1) : position;
        View childAt = mTabsContainer.getChildAt(fixedPos);
        if (childAt == null) {
            return;
        }
        final View tabView = childAt;
        if (tabView.getWidth() == 0) {
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isContextDestroyed(tabView.getContext())) {
                        return;
                    }
                    showMsg(tabView, dotStyle, fixedPos, num);
                }
            });
        } else {
            showMsg(tabView, dotStyle, fixedPos, num);
        }
    }

    /**
     * Hides the RoundTextView tip and shows the KKRedDotView with the given text. Both views are
     * expected in the tab layout, since neither is null-checked.
     */
    private void showMsg(View tabView, int dotStyle, int position, String num) {
        if (tabView == null) {
            return;
        }
        RoundTextView tv_tip = (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
        KKRedDotView rtv_tip_with_angle = tabView.findViewById(R.id.rtv_msg_tip_with_angle);

        tv_tip.setVisibility(View.GONE);
        rtv_tip_with_angle.setVisibility(View.VISIBLE);
        rtv_tip_with_angle.setText(num);
        updateMsgView(tabView, rtv_tip_with_angle, num);

        mInitSetMap.put(position, true);
    }

    /**
     * The text 0 takes the non-positive branch in updateMsgView, so the badge gets the plain dot
     * offsets.
     */
    public void showDot(int position) {
        int fixedPos = position >= mTabCount ? (mTabCount - 1) : position;
        showMsgAfterAttached(DOT_STYLE_ROUND, fixedPos, String.valueOf(0));
    }

    /**
     * Positions past the end are clamped to the last tab, and both tip views are hidden.
     */
    public void hideMsg(int position) {
        int fixedPos = position >= mTabCount ? (mTabCount - 1) : position;
        View tabView = mTabsContainer.getChildAt(fixedPos);
        if (tabView == null) {
            return;
        }
        RoundTextView tv_tip = (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
        KKRedDotView rtv_tip_with_angle = tabView.findViewById(R.id.rtv_msg_tip_with_angle);
        if (tv_tip != null) {
            tv_tip.setVisibility(View.GONE);
        }
        if (rtv_tip_with_angle != null) {
            rtv_tip_with_angle.setVisibility(View.GONE);
        }
    }

    /**
     * Reports on the RoundTextView tip only; the KKRedDotView that showMsg makes visible is not
     * checked.
     */
    public boolean isShowDot(int position) {
        if (mTabCount <= 0) {
            return false;
        }
        int fixedPos = position >= mTabCount ? (mTabCount - 1) : position;
        View tabView = mTabsContainer.getChildAt(fixedPos);
        if (tabView == null) {
            return false;
        }
        RoundTextView tv_tip = (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
        if (tv_tip != null && tv_tip.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Empty, non-digit or non-positive text gets the dot offsets; positive counts get the wider
     * ones. Example: dot left 10 and tab padding 20 give a dot left margin of -10 and a count left
     * margin of 0. Text made only of digits must still fit an int, or parseInt throws.
     */
    private void updateMsgView(View tabView, View tv_tip, String num) {
        if (tabView == null || tv_tip == null) {
            return;
        }

        mTextPaint.setTextSize(mTextSize);
        ViewGroup.MarginLayoutParams lp_tip = (ViewGroup.MarginLayoutParams) tv_tip.getLayoutParams();

        if (TextUtils.isEmpty(num) || !TextUtils.isDigitsOnly(num) || Integer.parseInt(num) <= 0) {
            lp_tip.topMargin = mDotMarginTop + dp2px(2);
            lp_tip.leftMargin = (int) (mDotMarginLeft - mTabPadding);
        } else {
            lp_tip.topMargin = mDotMarginTop;
            lp_tip.leftMargin = (int) (2 * mDotMarginLeft - mTabPadding);
        }

        tv_tip.setLayoutParams(lp_tip);
    }

    /**
     * Needs a built tab at the clamped index, because the child is used without a null check.
     */
    public RoundTextView getMsgView(int position) {
        int fixedPos = position >= mTabCount ? (mTabCount - 1) : position;
        View tabView = mTabsContainer.getChildAt(fixedPos);
        return (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
    }

    /**
     * A null image restores the text title and drops the tab padding that image mode adds.
     */
    public void showTab(int position, Image image) {
        if (mTabCount <= 0) {
            return;
        }
        if (position >= mTabCount) { // 如果设置的位置超过了tab的最大数量，那么就是用最后一个位置
            position = mTabCount - 1;
        }
        View tabView = mTabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (image == null) {
            // hide Tab image
            KKSimpleDraweeView iv_tab_image = tabView.findViewById(R.id.iv_tab_image);
            TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);

            tabView.setPadding(0,0,0,0);
            tv_tab_title.setVisibility(View.VISIBLE);

            if (iv_tab_image != null) {
                iv_tab_image.setVisibility(View.GONE);
            }
        } else {
            showTabImage(position, image);
        }
    }

    /**
     * Like showMsgAfterAttached, this waits for a measured tab, with the same destroyed-context
     * check.
     */
    public void showTabImage(int position, final Image image) {
        if (mTabCount <= 0) {
            return;
        }
        if (image == null) {
            return;
        }
        if (position >= mTabCount) {
            position = mTabCount - 1;
        }
        final View tabView = mTabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (tabView.getWidth() == 0) {
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    Context context = tabView.getContext();
                    if (ActivityUtils.isContextDestroyed(context)) {
                        return;
                    }
                    showTabImage(tabView, image);
                }
            });
        } else {
            showTabImage(tabView, image);
        }
    }

    /**
     * An image with an empty URL falls back to the text title. Otherwise the image view takes the
     * image's display size in pixels and the tab gets the horizontal padding.
     */
    private void showTabImage(View tabView, Image image) {
        KKSimpleDraweeView iv_tab_image = (KKSimpleDraweeView) tabView.findViewById(R.id.iv_tab_image);
        TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
        if (iv_tab_image == null) {
            return;
        }

        if (image != null && !TextUtils.isEmpty(image.url())) {
            tv_tab_title.setVisibility(View.GONE);
            iv_tab_image.setVisibility(View.VISIBLE);

            tabView.setPadding((int)mTabPadding, 0, (int)mTabPadding, 0);
            ViewGroup.LayoutParams mParams = iv_tab_image.getLayoutParams();
            mParams.width = image.displayWidth();
            mParams.height = image.displayHeight();
            iv_tab_image.setLayoutParams(mParams);

            loadImage(image, iv_tab_image, tv_tab_title);
        } else {
            tabView.setPadding(0,0,0,0);
            tv_tab_title.setVisibility(View.VISIBLE);
            iv_tab_image.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(final Image image, KKSimpleDraweeView iv, final TextView textView) {
        // The URL stored on the view skips reloading the same image. It is set before the request,
        // so repeated calls with the same URL return here even while a load is still running.
        if (image.url().equals(iv.getTag(R.id.sliding_tab_layout_img_url))) {
            return;
        }
        iv.setTag(R.id.sliding_tab_layout_img_url, image.url());

        iv.setVisibility(View.VISIBLE);

        boolean hasPlaceHolder = image.hasPlaceHolder();
        KKImageLoadCallbackAdapter icnCallback = null;
        // With its own placeholder the title is hidden at once and no callback is used. Without
        // one, the title stays visible until onImageSet hides it, whether the load succeeded or
        // not.
        if (hasPlaceHolder) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            icnCallback = new KKImageLoadCallbackAdapter() {
                @Override
                public void onImageSet(boolean success, KKImageInfo imageInfo, KKAnimationInformation netAnimationInformation) {
                    textView.setVisibility(View.GONE);
                    if (image.repeatTime() != 0) {
                        // 标记为已播放
                        image.setPlayed(true);
                    }
                }
            };
        }

        // Without the image's own placeholder the loader's default placeholder is shown.
        Drawable loaderPlaceholder = hasPlaceHolder ? null : KKImageRequestBuilder.getDefaultPlaceholder();
        // Animated images play automatically and loop repeatTime times; static images are decoded
        // at their display size.
        if (image.isDynamic()) {
            KKImageRequestBuilder.createForType(true)
                    .setTag(image.bizType())
                    .setWidth(image.displayWidth())
                    .setHeight(image.displayHeight())
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setAutoPlay(true)
                    .setUriFromString(image.url())
                    .setLoopCount(image.repeatTime())
                    .setPlaceholderDrawable(loaderPlaceholder)
                    .setCallback(icnCallback)
                    .display(iv);
        } else {
            KKImageRequestBuilder
                    .create()
                    .setTag(image.bizType())
                    .setWidth(image.displayWidth())
                    .setHeight(image.displayHeight())
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setResizeSize(image.displayWidth(), image.displayHeight())
                    .setUriFromString(image.url())
                    .setPlaceholderDrawable(loaderPlaceholder)
                    .setCallback(icnCallback)
                    .display(iv);
        }
    }

    /**
     * May be null; each listener call site checks for it.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Wraps the parent state with the current tab index.
     */
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", this.mCurrentTab);
        return bundle;
    }

    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            this.mCurrentTab = bundle.getInt("mCurrentTab");
            // The parent state is unwrapped here because super expects its own state, not this
            // bundle.
            state = bundle.getParcelable("instanceState");
            // Tab 0 and an empty container skip the restyle; the index is still stored for later.
            if (this.mCurrentTab != 0 && this.mTabsContainer.getChildCount() > 0) {
                this.updateTabSelection(this.mCurrentTab);
                this.scrollToCurrentTab();
            }
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Adds 0.5 before truncating, so a density of 2.625 turns 2dp into 5.25 + 0.5 = 5.75, which
     * becomes 5px.
     */
    protected int dp2px(float dp) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5F);
    }

    protected float px2dp(float pxValue) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    protected int sp2px(float sp) {
        float scale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scale + 0.5F);
    }

    /**
     * Out-of-range positions and tabs without a title view are ignored; the stored titles and
     * sizes are left as they are.
     */
    public void updateTabText(int position, CharSequence text){
        if (mTabsContainer == null) {
            return;
        }
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tabView = mTabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
        if (tv_tab_title == null) {
            return;
        }
        tv_tab_title.setText(text);
    }

    /**
     * 计算文字的最终宽度
     */
    public float calculateTextWidth(TextPaint tp, String text, float fontSize) {
        if (tp == null || TextUtils.isEmpty(text) || fontSize <= 0) {
            return 0;
        }
        TextPaint textPaint = new TextPaint(tp);
        textPaint.setTextSize(fontSize);
        return textPaint.measureText(text);

    }


    /**
     * Does nothing when a fixed tab width is set or fixed widths are off. Example: padding 20 and
     * an 80px title plus trailing space give 120; with an expandWidth of 100 the title becomes
     * 220. Every call adds to totalWidth.
     */
    private void fixTabWidth(TextView tv_tab_title, float fontSize){
        if (mTabWidth > 0.0F) {
            return;
        }
        if (!needFixedTabWidth) {
            return;
        }
        int curTextWidth = (int) (mTabPadding * 2 + calculateTextWidth(tv_tab_title.getPaint(), tv_tab_title.getText().toString() + " ", fontSize));
        totalWidth +=curTextWidth;
        if (enableExpandWidth && expandWidth > 0) {
            // The width is written into the existing params object, so it applies on the next
            // layout pass.
            tv_tab_title.getLayoutParams().width = curTextWidth + expandWidth;
        } else {
            tv_tab_title.getLayoutParams().width = curTextWidth;
        }
    }

    /**
     * Stores the colours for later updateTab calls and recolours the existing titles now, using
     * mCurrentTab to decide which title is selected.
     */
    public void updateTabTextColor(int newTextSelectColor, int newTextUnselectColor) {
        this.mTextSelectColor = newTextSelectColor;
        this.mTextUnselectColor = newTextUnselectColor;
        int childCount =this.mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mTabsContainer.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            TextView tv_tab_title = (TextView)childAt.findViewById(R.id.tv_tab_title);
            if (tv_tab_title == null) {
                continue;
            }
            int targetColor = i == mCurrentTab ? newTextSelectColor : newTextUnselectColor;
            tv_tab_title.setTextColor(targetColor);
        }
    }

    /**
     * Stores both sizes, then re-runs the full selection styling so every title gets its size and
     * width again.
     */
    public void updateTabTextSize(int itemPosi, int newTextSelectSize, int newTextUnSelectSize) {
        this.mTextSelectSize = newTextSelectSize;
        this.mTextSize = newTextUnSelectSize;
        updateTabSelection(mCurrentTab);
    }

    /**
     * These three setters return this so calls can be chained; they change only badges shown after
     * the call.
     */
    public SlidingTabLayout dotMarginTop(int dotMarginTop) {
        mDotMarginTop = dotMarginTop;
        return this;
    }

    public SlidingTabLayout dotMarginLeft(int dotMarginLeft) {
        mDotMarginLeft = dotMarginLeft;
        return this;
    }

    public SlidingTabLayout dotStyle(int dotStyle) {
        mDotStyle = dotStyle;
        return this;
    }

    /**
     * 设置指示器颜色
     */
    public void setIndicatorColor(int color) {
        // An unchanged colour skips the redraw.
        if (mIndicatorColor == color) {
            return;
        }
        mIndicatorColor = color;
        postInvalidate();
    }

    /**
     * onDraw checks this flag together with a positive indicator height.
     */
    public void enableIndicator(boolean enableIndicator) {
        mEnableIndicator = enableIndicator;
        postInvalidate();
    }
}
