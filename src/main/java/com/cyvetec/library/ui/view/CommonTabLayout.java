package com.cyvetec.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.entity.TabImageState;

import java.util.ArrayList;

/**
 * 底部导航式的标签栏：每个标签是图标加标题，可显示红点消息；
 * 整条栏后面可以铺一张背景图（[getBackgroundView]），选中标签下方可画指示条。
 */
public class CommonTabLayout extends FrameLayout {

    private static final int ICON_SIZE_DP = 27;
    private static final int DOT_SIZE_DP = 8;

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final LinearLayout mTabsContainer;
    private final KKSimpleDraweeView mBackgroundView;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mPreviousTab;
    private float mIndicatorHeight;
    private int mTextSelectColor = Color.parseColor("#333333");
    private int mTextUnselectColor = Color.parseColor("#999999");
    /**
     * Dot flags are kept by position apart from the tab views, so they survive rebuilds in
     * setTabData. Only positions 0 to 31 can ever show a dot.
     */
    private final boolean[] mDotShown = new boolean[32];

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The background is added before the tabs container, so it draws underneath the tabs.
        mBackgroundView = new KKSimpleDraweeView(context);
        mBackgroundView.setVisibility(GONE);
        addView(mBackgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mTextSelectColor);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        // Only references are copied into the internal list. Resetting each entity's icon state to
        // NONE makes updateTabSelection assign the default icons again.
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        for (CustomTabEntity entity : mTabEntities) {
            entity.iconState(TabImageState.NONE);
        }
        // The selected index is kept when it still fits the new list. Otherwise it falls back to
        // the first tab.
        if (mCurrentTab >= mTabEntities.size()) {
            mCurrentTab = 0;
        }
        notifyDataSetChanged();
    }

    public ArrayList<CustomTabEntity> getTabEntities() {
        return mTabEntities;
    }

    public int getTabCount() {
        return mTabEntities.size();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            // Width 0 with weight 1 gives every tab an equal share of the width.
            mTabsContainer.addView(createTabView(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(mCurrentTab);
    }

    private View createTabView(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        KKSimpleDraweeView icon = new KKSimpleDraweeView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        title.setGravity(Gravity.CENTER);
        title.setText(mTabEntities.get(position).getTabTitle());
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        View dot = new View(context);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(Color.parseColor("#FF4B4B"));
        dot.setBackground(dotBg);
        // Visibility comes from the cached flag, so a dot requested before this view existed shows
        // up now.
        dot.setVisibility(position < mDotShown.length && mDotShown[position] ? VISIBLE : GONE);
        LayoutParams dotParams = new LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The dot is centered horizontally, then pushed right by half the icon plus 2dp to sit at
        // the icon's right edge. At density 2 that is 27 + 4 = 31px.
        dotParams.leftMargin = dp(ICON_SIZE_DP) / 2 + dp(2);
        dotParams.topMargin = dp(4);
        tab.addView(dot, dotParams);

        tab.setTag(new TabHolder(icon, title, dot));
        tab.setOnClickListener(v -> {
            // Tapping the selected tab reports a reselect instead of a select.
            if (mCurrentTab != position) {
                setCurrentTab(position);
            } else if (mListener != null) {
                mListener.onTabReselect(position);
            }
        });
        return tab;
    }

    private TabHolder holderAt(int position) {
        View tab = getTab(position);
        // Every tab view carries the TabHolder set in createTabView.
        return tab == null ? null : (TabHolder) tab.getTag();
    }

    public View getTab(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return null;
        }
        return mTabsContainer.getChildAt(position);
    }

    public KKSimpleDraweeView getTabIconView(int position) {
        TabHolder holder = holderAt(position);
        return holder == null ? null : holder.icon;
    }

    public KKSimpleDraweeView getBackgroundView() {
        return mBackgroundView;
    }

    public void showBackgroundView(boolean show) {
        mBackgroundView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 把标签图标恢复成数据里的默认图（按当前是否选中）
     */
    public void updateDefaultIconView(int position) {
        TabHolder holder = holderAt(position);
        if (holder == null) {
            return;
        }
        // A non-null holder means the position is below the child count, which equals the entity
        // count, so this get cannot go out of range.
        CustomTabEntity entity = mTabEntities.get(position);
        Drawable icon = position == mCurrentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        holder.icon.setImageDrawable(icon);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TabHolder holder = holderAt(i);
            boolean selected = i == position;
            // i is below the child count, so holderAt never returns null here.
            holder.title.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            CustomTabEntity entity = mTabEntities.get(i);
            int defaultState = TabImageState.getDefaultState(selected);
            int otherDefault = TabImageState.getDefaultState(!selected);
            // The icon is replaced only while its state is NONE or the other selection's default.
            // Any other state is left alone on selection changes.
            if (entity.iconState() == TabImageState.NONE || entity.iconState() == otherDefault) {
                entity.iconState(defaultState);
                holder.icon.setImageDrawable(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
        }
        // Redraws so the indicator follows the new selection.
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        // Out-of-range indexes are ignored and no listener is called.
        if (currentTab < 0 || currentTab >= mTabEntities.size()) {
            return;
        }
        // Choosing the already selected tab still overwrites the previous tab and notifies the
        // listener.
        mPreviousTab = mCurrentTab;
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
        // The listener runs after the views are updated, so getCurrentTab already returns the new
        // index inside the callback.
        if (mListener != null) {
            mListener.onTabSelect(currentTab);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getPreviousTab() {
        return mPreviousTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        // The indicator bar always uses the selected text color.
        mIndicatorPaint.setColor(color);
        updateTabSelection(mCurrentTab);
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabSelection(mCurrentTab);
    }

    public float getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
    }

    public void showMsg(int position) {
        setDot(position, true);
    }

    public void hideMsg(int position) {
        setDot(position, false);
    }

    private void setDot(int position, boolean show) {
        // The flag is stored even when no tab view exists yet at that position. It is applied when
        // the tab is created.
        if (position < 0 || position >= mDotShown.length) {
            return;
        }
        mDotShown[position] = show;
        TabHolder holder = holderAt(position);
        if (holder != null) {
            holder.dot.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 忘掉所有红点，下次 setTabData 时都不显示
     */
    public void clearDotCache() {
        // Only the flags are cleared. Dots already visible stay until the tabs are rebuilt.
        for (int i = 0; i < mDotShown.length; i++) {
            mDotShown[i] = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children, so it sits on top of the tabs and the
        // background.
        super.dispatchDraw(canvas);
        View tab = getTab(mCurrentTab);
        if (mIndicatorHeight <= 0 || tab == null) {
            return;
        }
        // The bar spans the selected tab's width along the bottom edge of the layout.
        canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 27dp at density 2.75 is 74.25, which becomes
        // 74.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static final class TabHolder {
        final KKSimpleDraweeView icon;
        final TextView title;
        final View dot;

        TabHolder(KKSimpleDraweeView icon, TextView title, View dot) {
            this.icon = icon;
            this.title = title;
            this.dot = dot;
        }
    }
}
