/*
 * A CircleProgressBar with its own default background and progress colors, shown and hidden by
 * changing its visibility. A delayed hide uses one reusable Runnable, and show cancels it, so a
 * show that follows a hideDelay keeps the view visible.
 */
package com.cyvetec.library.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.lsjwzh.widget.materialloadingprogressbar.R;

public class KKCircleProgressView extends CircleProgressBar {

    /**
     * Default delay for hideDelay, in milliseconds as taken by postDelayed.
     */
    private static final long ANIMATION_DELAY_DURATION = 300;

    private final static int DEFAULT_CIRCLE_BG_COLOR = 0xFFFAFAFA;
    private final static int DEFAULT_CIRCLE_PROGRESS_COLOR =  0xFFFDE23D;
    private Runnable mHideProgressAction;

    public KKCircleProgressView(Context context) {
        this(context,null);
    }

    public KKCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKCircleProgressView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the progress bar library's own styleable, so XML colors for it override the
        // defaults here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);
        int circleBgColor = a.getColor(R.styleable.CircleProgressBar_mlpb_background_color,DEFAULT_CIRCLE_BG_COLOR);
        int circleProgressColor = a.getColor(R.styleable.CircleProgressBar_mlpb_progress_color, DEFAULT_CIRCLE_PROGRESS_COLOR);
        a.recycle();
        setProgressColor(circleProgressColor);
        setBackgroundColor(circleBgColor);
    }

    public void show() {
        removeCallbacks(mHideProgressAction);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout.
        setVisibility(View.INVISIBLE);
    }

    public void hideDelay() {
        hideDelay(ANIMATION_DELAY_DURATION);
    }

    public void hideDelay(long delay) {
        // Removing before posting keeps one pending hide at most, so a second call restarts the
        // timer: hideDelay(300) then hideDelay(1000) 200 ms later hides at 1200 ms.
        removeCallbacks(mHideProgressAction);
        if (mHideProgressAction == null) {
            mHideProgressAction = new Runnable() {
                @Override
                public void run() {
                    if(getContext() == null){
                        return;
                    }

                    // No hide once the hosting Activity is finishing.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                        return;
                    }
                    hide();
                }
            };
        }

        postDelayed(mHideProgressAction, delay);
    }

    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE or GONE both report false.
        return getVisibility() == View.VISIBLE;
    }

    public void setBackgroundColorRes(int colorRes) {
        Resources resources = getResources();
        if(resources == null){
            return;
        }
        setBackgroundColor(resources.getColor(colorRes));
    }

    public void setProgressColorRes(int colorRes) {
        Resources resources = getResources();
        if(resources == null){
            return;
        }

        setProgressColor(resources.getColor(colorRes));
    }

    public void setProgressColor(int colorInt) {
        // The progress color is set as the library's single-entry color scheme.
        setColorSchemeColors(colorInt);
    }
}
