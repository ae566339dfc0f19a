/*
 * Runs an overlay animation that swaps two gender icons until the shown gender matches a target,
 * then reports the result. After the first layout, playPathAnimation moves both icons along
 * quadratic curves. playSwapAnimation then shifts them sideways and raises the current icon to the
 * front. While currentGender differs from destGender, it flips currentGender, counts the switch
 * and loops back to the curves. Once they match, finishSwitch pulses and nudges both icons, hides
 * the other icon, sends the new category to DataCategoryManager and then notifies the registered
 * listeners. The values from setmDestGender and setFinishState are read as animations end, so they
 * still take effect after the sequence has started.
 */
package com.cyvetec.comic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>description</b>：loading duration switch
 */
public class GenderSwitchView extends FrameLayout {
    private ImageView boyIcon;
    private ImageView girlIcon;
    // 标记当前性别类型，0 女生，1 男生
    private int currentGender;
    /**
     * Target gender, coded 0/1 like currentGender. It is compared with currentGender when each
     * swap ends, to decide whether to run another round, and it is passed to DataCategoryManager
     * at the end.
     */
    private int destGender;
    private TextView switchText;
    // 切换次数
    private int switchCount = 0;
    /**
     * Flag handed to every finish listener. It stays true unless setFinishState passes false.
     */
    private boolean lastSwitchState = true;
    private Handler mainHandler;
    private List<OnSwitchAnimationFinish> finishListeners = new ArrayList<>();
    /**
     * While this is true, a swap with an odd switchCount puts both icons back at translationX 0.
     * setFinishState clears it for good, so every later swap spreads the icons to plus or minus
     * half their widths.
     */
    private boolean useDefaultPosition = true;
    /**
     * Sizes and the margin are resolved once, when the class loads. The offsets are a quarter of
     * the icon sizes: 52dp at 3x density is 156px, which gives a horizontalOffset of 39px for
     * addOffsetAnimation.
     */
    private static final int girlIconSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_52dp);
    private static final int boyIconSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_67dp);
    private static final int topMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_42dp);
    private static final int horizontalOffset = girlIconSize / 4;
    private static final int verticalOffset = boyIconSize / 4;

    /**
     * Called from the end of finishSwitch with lastSwitchState, after the category change has been
     * sent.
     */
    public interface OnSwitchAnimationFinish {
        public void onSwitchFinished(boolean success);
    }

    public GenderSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The main-looper handler delays the start of each path animation. It is created before
        // initView because the layout listener set up there leads to posts through it.
        mainHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    public GenderSwitchView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        mainHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Inflates the overlay into this view and makes the view clickable so it takes touches meant
     * for views beneath. It also replaces its layout params with full-size params that carry the
     * top margin.
     */
    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.gender_switch_view, this);
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.color_9A000000));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        setLayoutParams(layoutParams);
        switchText = (TextView) contentView.findViewById(R.id.switch_text);
        girlIcon = (ImageView) contentView.findViewById(R.id.gender_girl);
        boyIcon = (ImageView) contentView.findViewById(R.id.gender_boy);
        // Icon sizes are 0 before layout, so the first curve waits for the first global layout.
        // The listener removes itself so later layouts don't restart the sequence.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playPathAnimation();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Scratch buffer for getPosTan. Each update callback fills it and reads it back at once, so
     * the two icons' animators can share it.
     */
    private float[] position = new float[2];

    /**
     * 获取path
     */
    private PathMeasure createPathMeasure(ImageView icon) {
        // Builds each icon's curve from its current translation. One icon moves half its own
        // height up, the other half its height down, and the control point sits a quarter height
        // off to the side so the path bows. For example, a 100px-tall girl icon at (0,0) with
        // currentGender 1 ends at (0,-50) via control point (25,-25). Any other currentGender
        // leaves all points at 0.
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;
        float controlX = 0;
        float controlY = 0;
        switch (currentGender) {
            case 1:
                if(icon.equals(girlIcon)) {
                    startX = icon.getTranslationX();
                    startY = icon.getTranslationY();
                    endX = icon.getTranslationX();
                    endY = icon.getTranslationY() - icon.getHeight() / 2;

                    controlX = icon.getTranslationX() + icon.getHeight() / 4;
                    controlY = icon.getTranslationY() - icon.getHeight() / 4;
                } else {
                    startX = icon.getTranslationX();
                    startY = icon.getTranslationY();
                    endX = icon.getTranslationX();
                    endY = icon.getTranslationY() + icon.getHeight() / 2;

                    controlX = icon.getTranslationX() - icon.getHeight() / 4;
                    controlY = icon.getTranslationY() + icon.getHeight() / 4;
                }
                break;
            case 0:
                if(icon.equals(girlIcon)) {
                    startX = icon.getTranslationX();
                    startY = icon.getTranslationY();
                    endX = icon.getTranslationX();
                    endY = icon.getTranslationY() + icon.getHeight() / 2;

                    controlX = icon.getTranslationX() - icon.getHeight() / 4;
                    controlY = icon.getTranslationY() + icon.getHeight() / 4;
                } else {
                    startX = icon.getTranslationX();
                    startY = icon.getTranslationY();
                    endX = icon.getTranslationX();
                    endY = icon.getTranslationY() - icon.getHeight() / 2;

                    controlX = icon.getTranslationX() + icon.getHeight() / 4;
                    controlY = icon.getTranslationY() - icon.getHeight() / 4;
                }
                break;
        }
        // 创建一个二阶贝塞尔的path
       return createCurvedPath(startX, startY, endX, endY, controlX, controlY);
    }

    /**
     * Wraps one open quadratic segment in a PathMeasure so callers can sample points by distance
     * along it.
     */
    private PathMeasure createCurvedPath(float startX, float startY, float endX, float endY, float controlX, float controlY) {
        Path mPath = new Path();
        // 可以使用初始点将x,y变为0，最后将位移加上去
        mPath.moveTo(startX, startY);
        // 画Path
        mPath.quadTo(controlX, controlY, endX, endY);
        // 创建PathMeasure，第二个参数含义是创建的path是否闭合
        return new PathMeasure(mPath, false);
    }

    /**
     * Animates the distance from 0 to the curve length, linearly over 300 ms. Each frame turns
     * that distance into a point used as the icon's translation, so the icon moves at constant
     * speed along the curve.
     */
    private ValueAnimator createPathAnimator(ImageView icon) {
        final PathMeasure pathMeasure = createPathMeasure(icon);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取运动的距离
                float length = (float) animation.getAnimatedValue();

                // 获取当前点坐标封装到position
                // boolean getPosTan(float distance, float[] pos, float[] tan)
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // position此时就是中间距离点的坐标值
                pathMeasure.getPosTan(length, position, null);

                // 移动的图标实时坐标
                icon.setTranslationX(position[0]);
                icon.setTranslationY(position[1]);
            }
        });
        return valueAnimator;
    }

    /**
     * Starts both icons' curves together after a 100 ms delay on the main thread, and chains the
     * swap when both have ended.
     */
    private void playPathAnimation() {
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(createPathAnimator(girlIcon), createPathAnimator(boyIcon));
        set.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playSwapAnimation();
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        }, 100);
    }

    /**
     * Copies the list under the lock and iterates over the copy. A listener that registers another
     * listener during its callback therefore doesn't disturb the loop, and the new listener isn't
     * called this round.
     */
    public void notifyFinishListeners() {
        synchronized (finishListeners) {
            List<OnSwitchAnimationFinish> ls = new ArrayList<>(finishListeners);
            for (OnSwitchAnimationFinish finish : ls) {
                finish.onSwitchFinished(lastSwitchState);
            }
        }
    }

    /**
     * Picks each icon's horizontal target. With switchCount odd and useDefaultPosition on, both
     * icons return to 0; otherwise they spread by half their widths, on sides that depend on
     * currentGender. Example: the first swap has switchCount 0, so with currentGender 1 the girl
     * icon goes to -width/2 and the boy icon to +width/2.
     */
    private void playSwapAnimation() {
        ObjectAnimator boyAnimator;
        ObjectAnimator girlAnimator;
        switch (currentGender) {
            case 1:
                if(switchCount % 2 !=0 && useDefaultPosition) {
                    girlAnimator = ObjectAnimator.ofFloat(girlIcon, "translationX", girlIcon.getTranslationX(), 0);
                    boyAnimator = ObjectAnimator.ofFloat(boyIcon, "translationX", boyIcon.getTranslationX(), 0);
                } else {
                    girlAnimator = ObjectAnimator.ofFloat(girlIcon, "translationX", girlIcon.getTranslationX(), -girlIcon.getWidth() / 2);
                    boyAnimator = ObjectAnimator.ofFloat(boyIcon, "translationX", boyIcon.getTranslationX(), boyIcon.getWidth() / 2);
                }
                break;
            case 0:
                if(switchCount % 2 !=0 && useDefaultPosition) {
                    boyAnimator = ObjectAnimator.ofFloat(boyIcon, "translationX", boyIcon.getTranslationX(), 0);
                    girlAnimator = ObjectAnimator.ofFloat(girlIcon, "translationX", girlIcon.getTranslationX(), 0);
                } else {
                    boyAnimator = ObjectAnimator.ofFloat(boyIcon, "translationX", boyIcon.getTranslationX(), -boyIcon.getWidth() / 2);
                    girlAnimator = ObjectAnimator.ofFloat(girlIcon, "translationX", girlIcon.getTranslationX(), girlIcon.getWidth() / 2);
                }
                break;
            default:
                girlAnimator = ObjectAnimator.ofFloat(girlIcon, "translationX", girlIcon.getTranslationX(), girlIcon.getWidth() / 2);
                boyAnimator = ObjectAnimator.ofFloat(boyIcon, "translationX", boyIcon.getTranslationX(), -boyIcon.getWidth() / 2);
                break;
        }
        boyAnimator.setDuration(300);
        girlAnimator.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(girlAnimator, boyAnimator);
        animatorSet.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the icon of currentGender on top of the drawing order before the next round
                // or the finish.
                switch (currentGender) {
                    case 1:
                        raiseToFront(boyIcon);
                        break;
                    case 0:
                        raiseToFront(girlIcon);
                        break;
                }
                // Not yet at the target: flip between 0 and 1, count the switch, which changes the
                // parity seen by the next swap, and run another curve round.
                if (currentGender != destGender) {
                    currentGender = (currentGender != 0) ? 0 : 1;
                    switchCount++;
                    playPathAnimation();
                } else {
                    // The label and colour follow the gender reached: 1 gives the boys' label and
                    // one colour, 0 gives the girls' label and the other colour.
                    switchText.setText(UIUtil.getFormattedString(R.string.switch_loading_succeed, new Object[]{(currentGender == 1 ? "男生版" : "女生版")}));
                    switchText.setTextColor(getResources().getColor(currentGender == 1 ? R.color.color_4380D0 : R.color.color_FFDD00));
                    finishSwitch();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Adds a 300 ms pulse of both scales, from 1.0 to 1.2 and back to 1.0, to the shared set so it
     * runs alongside the other finishing animations.
     */
    private void addScaleAnimation(final ImageView icon, final AnimatorSet animatorSet) {
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(icon, "scaleY", 1, 1.2f, 1.0f);
        scaleAnimatorX.setDuration(300);
        scaleAnimatorY.setDuration(300);
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
    }

    /**
     * Nudges the icon diagonally by horizontalOffset and verticalOffset from its current
     * translation. The two icons move in opposite directions, and the directions are reversed
     * between currentGender 0 and 1.
     */
    private void addOffsetAnimation(final ImageView icon, final AnimatorSet animatorSet) {
        ObjectAnimator moveAnX = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), icon.getTranslationX());
        ObjectAnimator moveAnY = ObjectAnimator.ofFloat(icon, "translationY", icon.getTranslationX(), icon.getTranslationX());

        switch (currentGender) {
            case 0:
                if(icon.equals(girlIcon)) {
                    moveAnX = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), icon.getTranslationX() - horizontalOffset);
                    moveAnY = ObjectAnimator.ofFloat(icon, "translationY", icon.getTranslationY(), icon.getTranslationY() - verticalOffset);
                } else {
                    moveAnX = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), icon.getTranslationX() + horizontalOffset);
                    moveAnY = ObjectAnimator.ofFloat(icon, "translationY", icon.getTranslationY(), icon.getTranslationY() +verticalOffset);
                }
                break;
            case 1:
                if(icon.equals(girlIcon)) {
                    moveAnX = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), icon.getTranslationX() + horizontalOffset);
                    moveAnY = ObjectAnimator.ofFloat(icon, "translationY", icon.getTranslationY(), icon.getTranslationY() + verticalOffset);
                } else {
                    moveAnX = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), icon.getTranslationX() - horizontalOffset);
                    moveAnY = ObjectAnimator.ofFloat(icon, "translationY", icon.getTranslationY(), icon.getTranslationY() - verticalOffset);
                }
                break;
        }
        moveAnX.setDuration(300);
        moveAnY.setDuration(300);
        animatorSet.playTogether(moveAnX, moveAnY);
    }

    /**
     * Every playTogether call lands in the same set with no ordering between the groups, so all
     * eight scale and offset animators start at once.
     */
    private void finishSwitch() {
        AnimatorSet finishSet = new AnimatorSet();
        addScaleAnimation(girlIcon, finishSet);
        addScaleAnimation(boyIcon, finishSet);
        addOffsetAnimation(girlIcon, finishSet);
        addOffsetAnimation(boyIcon, finishSet);
        finishSet.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The losing icon is hidden and the category change is sent before any registered
                // listeners are notified.
                switch (currentGender) {
                    case 1:
                        girlIcon.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        boyIcon.setVisibility(View.INVISIBLE);
                        break;
                }
                DataCategoryManager.getInstance().notifyCategoryChanged(destGender);
                notifyFinishListeners();
            }
        });
        finishSet.start();
    }

    /**
     * Moves the child to the end of its parent's child order so it draws above its siblings. It
     * does nothing for a detached view.
     */
    public void raiseToFront(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.bringChildToFront(child);
            parent.invalidate();
        }
    }

    /**
     * Turns off the return to translation 0 for all later swaps and sets the flag reported to
     * finish listeners.
     */
    public void setFinishState(boolean success) {
        useDefaultPosition = false;
        lastSwitchState = success;
    }

    public void setmDestGender(int mDestGender) {
        this.destGender = mDestGender;
    }

    /**
     * Registration locks the same list that notifyFinishListeners holds while calling out.
     */
    public void addOnSwitchAnimationFinish(OnSwitchAnimationFinish listener) {
        synchronized (finishListeners) {
            finishListeners.add(listener);
        }
    }
}
