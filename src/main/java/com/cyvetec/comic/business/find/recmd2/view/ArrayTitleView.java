/*
 * A horizontal title bar whose selected entry gets its own color, size and bold typeface.
 * setTitles inflates one item per title, using a plain or rectangle layout chosen by childLay. It
 * puts a right margin after each item except the last, then selects index 0. Clicks restyle the
 * bar through selectTab and then notify the OnPageChangeListener. Sizes, colors, margin and layout
 * come from XML attributes, and the setters only store new values. Margin and alignment apply on
 * the next setTitles, while colors and sizes apply on the next selectTab.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 这是一个可以自定义文字布局的顶部tab
 * 特征是，选中的变大，没有选中的变小
 * 建议文字设置成色值和大小
 */

public class ArrayTitleView extends LinearLayout {

    //滑动viewpage，然后切换到指定的page
    protected  OnPageChangeListener pageChangeListener;
    //文字的颜色
    private int textColor;
    //选中的颜色
    private int selectTextColor;
    //文字的大小
    private int textSize = UIUtil.dpToPx(13);
    //选中字体的大小
    private int selectTextSize= UIUtil.dpToPx(19);
    //文字的间距
    private int textMargin = UIUtil.dpToPx(16);
    // 孩子的布局，是普通的矩形，还是有背景的布局
    private int childLayout=0;
    /**
     * The childLay value that picks the rectangle item layout; any other value uses the plain
     * layout.
     */
    private int RECTANGLE_LAYOUT=1;
    //默认的文字大小
    private float  currentTextSize = textSize;
    /**
     * Selected-text size in pixels. It starts from the 19dp default and is replaced by the XML
     * attribute or setSelectTextSize.
     */
    private float currentSelectTextSize=selectTextSize;
    private float currentMargin = textMargin;
    /**
     * Item layout choice read from XML; it defaults to childLayout, which is 0 and selects the
     * plain layout.
     */
    private int childLay = 0;
    /**
     * RelativeLayout rule given to the plain layout's TextView; it stays bottom alignment unless
     * setLayoutRule changes it.
     */
    private int layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;

    public ArrayTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ArrayTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        loadAttributes(attrs,context);
    }

    private void loadAttributes(AttributeSet attrs,Context context) {
        // Any attribute missing from XML falls back to the field defaults above, and both colors
        // fall back to the same color_333333 resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrayTitleView);
        textColor = typedArray.getColor(R.styleable.ArrayTitleView_textColor, UIUtil.getColorById(R.color.color_333333));
        selectTextColor = typedArray.getColor(R.styleable.ArrayTitleView_selectTextColor, UIUtil.getColorById(R.color.color_333333));
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit used in setTabStyle.
        currentTextSize = typedArray.getDimension(R.styleable.ArrayTitleView_textSize, textSize);
        currentSelectTextSize = typedArray.getDimension(R.styleable.ArrayTitleView_selectTextSize, selectTextSize);
        childLay = typedArray.getInt(R.styleable.ArrayTitleView_childLay, childLayout);
        currentMargin = typedArray.getDimension(R.styleable.ArrayTitleView_childMargin, textMargin);
        // All reads happen before recycle; the TypedArray is not touched afterward.
        typedArray.recycle();
    }

    /**
     * 填充标题
     * @param titles
     */
    public void setTitles(String[] titles) {
        // Children are cleared before the empty check, so null or empty titles leave no tabs.
        removeAllViews();
        if (Utility.isEmpty(titles)) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            int layoutId = R.layout.my_array_title;
            // Example: childLay 1 inflates my_array_title_rectangle, while 0 or any other value
            // keeps my_array_title.
            if(childLay==RECTANGLE_LAYOUT){
                layoutId = R.layout.my_array_title_rectangle;
            }
            View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            view.setTag(i);
            TextView textView = (TextView)view.findViewById(R.id.text);

            /**
             * 点击标题切换，同时viewpage也要切换到指定的页面
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    selectTab((Integer)v.getTag());
                    if(pageChangeListener!=null){
                        pageChangeListener.onPageSelected((Integer) v.getTag());
                    }
                    TrackAspect.onViewClickAfter(v);
                }

            });
            textView.setText(title);
            textView.setTag(i);
            // Only the plain layout's TextView gets RelativeLayout params carrying layoutRule; the
            // rectangle layout keeps its inflated params.
            if(layoutId == R.layout.my_array_title){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(layoutRule);
                textView.setLayoutParams(layoutParams);
            }

            //设置 layoutParams
            LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.BOTTOM;
            // Example: with three titles, only indexes 0 and 1 get the right margin, so no gap
            // follows the last tab.
            if(i<(titles.length-1)){
                llp.rightMargin = (int)currentMargin;

            }
            addView(view);
            // The item was inflated with a null root, so these params set its width, height and
            // bottom gravity in the bar.
            view.setLayoutParams(llp);

        }

        // A rebuild always selects the first tab; to show another index, call selectTab after
        // setTitles.
        selectTab(0);
    }
    private void setTabStyle(TextView textView, boolean selected) {
            if(selected){
                textView.setTextColor(selectTextColor);
                // currentSelectTextSize is already in pixels, so it is applied with the px unit.
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,currentSelectTextSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                textView.setTextColor(textColor);
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,currentTextSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setSelected(selected);
    }
    /**
     * 处理选中的状态
     * @param position 选中的状态
     */
    public void selectTab(int position){
        int count = getChildCount();
        // An index at or past the child count is ignored; a negative index leaves every tab
        // unselected.
        if(position >= count){
            return;
        }
        for (int j = 0; j < count; j++) {
            View view = getChildAt(j);
            // The item container's selected state follows the current index along with the inner
            // TextView.
            view.setSelected(position == j);

            TextView textView = (TextView)view.findViewById(R.id.text);

            if(position == j){
               setTabStyle(textView,true);
            }else{
                setTabStyle(textView,false);
            }
        }
    }


    public String getTitle(int index) {
        // Returns an empty string for an index at or past the child count.
        if (index >= getChildCount()) {
            return "";
        }
        View view = getChildAt(index);
        TextView textView = (TextView)view.findViewById(R.id.text);
        return textView.getText().toString();
    }


    /**
     * 可扩展
     */
    public interface OnPageChangeListener {
        /**
         * Called with the tapped index after the bar has restyled itself.
         */
        void onPageSelected(int position);
    }
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 设置标题文字在RelativeLayout中的对齐规则
     */
    public void setLayoutRule(int rule){
        // Read only when setTitles builds plain-layout items, so it must be called before
        // setTitles.
        this.layoutRule = rule;
    }
    /**
     * 设置标题文字的间距
     * @param textMargin
     */
    public void setTextMargin(int textMargin) {
        // Used only by the next setTitles; existing tabs keep their current margin.
        this.currentMargin=textMargin;
    }

    /**
     * 设置文字的大小
     * @param textSize 文字的大小
     */
    public void setTextSize(int textSize) {
        // A pixel value that existing tabs pick up only on the next selectTab or setTitles.
        this.currentTextSize = textSize;
    }

    /**
     * 设置选中文字的大小
     * @param selectTextSize 文字的大小
     */
    public void setSelectTextSize(int selectTextSize) {
        this.currentSelectTextSize = selectTextSize;
    }
    /**
     * 动态设置文字的颜色
     * @param textColor
     */
    public void setTextColor(int textColor) {
        // Stored only; tab colors change on the next selectTab or setTitles.
        this.textColor = textColor;

    }
    /**
     * 设置选中后的颜色
     * @param selectColor
     */
    public void setSelectedTextColor(int selectColor) {
        this.selectTextColor = selectColor;

    }


}
