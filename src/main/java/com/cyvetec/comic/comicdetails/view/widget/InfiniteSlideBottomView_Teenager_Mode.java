/*
 * Keeps the slide bottom view's comment prompt and up arrow visible and tags each of them with
 * teenager_mode_clickable set to false. It leaves the like counter unchanged and skips any view
 * that is not bound yet.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;

/**
 * 青少年模式：评论入口保持可见但不可点击
 *
 */
public class InfiniteSlideBottomView_Teenager_Mode {
    public InfiniteSlideBottomView_Teenager_Mode(InfiniteSlideBottomView slideBottomView){
        if (slideBottomView.mTextView != null){
            slideBottomView.mTextView.setVisibility(View.VISIBLE);
            slideBottomView.mTextView.setTag(R.id.teenager_mode_clickable,false);
        }
        if (slideBottomView.mUpArrow != null){
            slideBottomView.mUpArrow.setVisibility(View.VISIBLE);
            slideBottomView.mUpArrow.setTag(R.id.teenager_mode_clickable,false);

        }
    }
}
