/*
 * A tab strip built from an array of titles. setTabs inflates one item per title, tags it with its
 * index and attaches a click handler. selectTab bolds the chosen title and sets every other title
 * to normal. A click restyles the strip first, then passes the index to the OnPageChangeListener
 * so a pager can follow. Without a listener, clicks change only the styling.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.library.biz.zz.award.R;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 这是一个顶部tab
 * 特征是，选中的文字加粗，没有选中的恢复正常
 */

public class ArrayTitleTabView extends LinearLayout {

    //滑动viewpage，然后切换到指定的page
    protected  OnPageChangeListener pageChangeListener;

    public ArrayTitleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ArrayTitleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 例如 mTitleTab.setOnPageChangeListener(this);
     * 滑动viewpage，然后切换到指定的page
     * @param pageChangeListener
     */
    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener){
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 填充标题
     * @param titles
     */
    public void setTabs(String[] titles,int defaultIndex) {
        // Old tabs are removed before the empty check, so null or empty titles leave the strip
        // blank.
        removeAllViews();
        if(Utility.isEmpty(titles)){
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            int layoutId = R.layout.my_array_title_tab;
            View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            // The click handler reads this tag back, so it must equal the child's index for
            // selectTab to style the right tab.
            view.setTag(i);
            if(i==defaultIndex){
                // Only the item matching defaultIndex gets the container-level selected state.
                // selectTab styles only the inner TextView.
                view.setSelected(true);
            }
            TextView textView = (TextView)view.findViewById(R.id.text);

            /**
             * 点击标题切换，同时viewpage也要切换到指定的页面
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // When isClickAllowed returns true, the click is dropped before any tracking
                    // or selection.
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    selectTab((Integer)v.getTag());
                    if(pageChangeListener!=null){
                        pageChangeListener.onPageSelected((Integer)v.getTag());
                    }
                    TrackAspect.onViewClickAfter(v);
                }

            });
            textView.setText(title);
            addView(view);
        }
        //设置默认选中的界面
        selectTab(defaultIndex);
    }

    /**
     * 动态设置类型
     * @param textView
     * @param selected
     */
    private void setTabStyle(TextView textView, boolean selected) {
            // Besides the typeface, the TextView's selected state follows the flag.
            if(selected){
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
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
        // An index at or past the child count is ignored. An index of -1 matches no j, so every
        // tab is styled as unselected.
        if(position >= count){
            return;
        }
        for (int j = 0; j < count; j++) {
            View view = getChildAt(j);
            TextView textView = (TextView)view.findViewById(R.id.text);

            if(position == j){
               setTabStyle(textView,true);
            }else{
                setTabStyle(textView,false);
            }
        }
    }


    /**
     * 可扩展
     */
    public interface OnPageChangeListener {
        /**
         * Receives the tapped index after the strip has already restyled itself.
         */
        void onPageSelected(int position);
    }

}
