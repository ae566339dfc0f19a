/*
 * Shows a floating, draggable count badge for danmu balls inside a RelativeLayout or FrameLayout
 * parent, found again through the tag "DanmuBallView". The static show either refreshes the tagged
 * ball already in the parent or creates, tags and attaches a new one; both paths then store the
 * shared data and listener and schedule a shake. Placement takes the ball centre from the selected
 * DanmuContainer and turns it into top-left margins kept inside DanmuManager.displayRect and the
 * parent height. After layout, dragBounds is computed, and every drag move is clamped to it. A tap
 * hides the ball and reports onBallClicked; with autoShake a posted task shakes the ball, reports
 * onBallIdle, and the shake's end hides it.
 */
package com.cyvetec.danmu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comment.DanmuManager;
import com.cyvetec.danmu.DanmuConstant;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;

import java.util.List;

/**
 * 悬浮的弹幕球
 */

public class DanmuBallView extends FrameLayout {
    /**
     * Extra repeats of the 600 ms shake cycle; onBallIdle is handed shakeCount * 600 = 3000 as its
     * position value.
     */
    private static int shakeCount = 5;
    private View ballView;
    private TextView countText;
    private int ballSize;
    /**
     * 最外层的可拖拽区域
     */
    private Rect boundary;
    /**
     * 小球可拖拽区域
     */
    private Rect dragBounds;
    /**
     * Created once in attachTo to match the parent type; placement, dragging and clamping all edit
     * its margins in place.
     */
    private ViewGroup.MarginLayoutParams layoutParams;
    private DanmuBallListener listener;
    /**
     * Ensures layoutParams and parent are set only on the first attach.
     */
    private boolean attached;
    /**
     * Set after the first placement; until then, computeBoundary only builds dragBounds and does
     * not move the ball.
     */
    private boolean positioned;
    /**
     * downX/downY keep the raw press point for tap detection, and lastX/lastY keep the previous
     * move point for drag deltas.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private ViewGroup parent;
    private boolean autoShake;
    private int comicId;
    private long trackId;
    private DanmuTracker.Param trackParam;
    private List<IDanmuImage> images;
    private List<DanmuContainer> containers;
    private int containerIndex;
    /**
     * Stops a second shake animator from starting while one is still running.
     */
    private boolean shaking;
    private ObjectAnimator shakeAnimator;
    /**
     * Posted by scheduleShake, so the shake and the idle callback run after the current layout
     * pass and not inside show.
     */
    private Runnable shakeTask = new Runnable() {
        @Override
        public void run() {
            startShakeAnimation();
            if (listener != null) {
                listener.onBallIdle(DanmuBallView.this, comicId, trackId,
                        trackParam, images, containers, containerIndex, shakeCount * 600);
            }
        }
    };

    public DanmuBallView(Context context) {
        super(context);
        initViews(context);
    }

    public DanmuBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DanmuBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_ball_float_danmu, this);
        ballView = findViewById(R.id.fl_ball);
        countText = findViewById(R.id.tv_danmu_ball);
        ballSize = context.getResources().getDimensionPixelSize(R.dimen.danmu_ball_size);
    }

    public void setBoundary(Rect boundary) {
        this.boundary = boundary;
    }

    /**
     * Entry point: reuses the ball tagged in parent if there is one, otherwise builds and places a
     * new one; either way, scheduleShake replaces any pending shake.
     */
    public static void show(int comicId,
                            long trackId,
                            DanmuTracker.Param trackParam,
                            List<IDanmuImage> images,
                            ViewGroup parent,
                            List<DanmuContainer> containers,
                            int containerIndex,
                            DanmuBallListener listener,
                            boolean autoShake) {
        DanmuBallView ball = findBall(parent);
        if (ball != null) {
            if (DanmuConstant.LOG_ENABLED) {
                LogUtil.logErrorTagged("DanmuBallView", "already has ball just update...");
            }
            // A ball hidden by a click, a shake end or hide fades back in; its position stays as
            // it was.
            if (ball.getVisibility() != VISIBLE) {
                ball.setVisibility(VISIBLE);
                ObjectAnimator.ofFloat(ball, "alpha", 0, 1).setDuration(500).start();
            }
            ball.setData(comicId, trackId, trackParam, images, containers, containerIndex,
                    autoShake);
            ball.setDanmuListener(listener);
            // The new-ball path needs no explicit call here, because attachTo runs updateCount
            // itself.
            ball.updateCount();
            ball.scheduleShake();
        } else {
            ball = new DanmuBallView(parent.getContext());
            ball.setTag("DanmuBallView");
            ball.setData(comicId, trackId, trackParam, images, containers, containerIndex,
                    autoShake);
            ball.setDanmuListener(listener);
            ball.attachTo(parent);
            ball.scheduleShake();
        }
    }

    private void setData(int comicId,
                         long trackId,
                         DanmuTracker.Param trackParam,
                         List<IDanmuImage> images,
                         List<DanmuContainer> containers,
                         int containerIndex,
                         boolean autoShake) {
        this.comicId = comicId;
        this.trackId = trackId;
        this.trackParam = trackParam;
        this.images = images;
        this.containers = containers;
        this.containerIndex = containerIndex;
        this.autoShake = autoShake;
    }

    /**
     * end() runs the shake listener's onAnimationEnd, so the ball is hidden and shaking is cleared
     * even while a shake is in progress.
     */
    private static void hide(ViewGroup parent) {
        DanmuBallView ballView = findBall(parent);
        if (ballView != null && ballView.getVisibility() != View.GONE) {
            if (ballView.shakeAnimator != null) {
                ballView.shakeAnimator.end();
            }
            ballView.setVisibility(GONE);
        }
    }

    private static DanmuBallView findBall(ViewGroup parent) {
        return (DanmuBallView) parent.findViewWithTag("DanmuBallView");
    }

    /**
     * True only if the ball is VISIBLE and getLocalVisibleRect reports some part of it not clipped
     * on screen.
     */
    public static boolean isBallVisible(ViewGroup parent) {
        if (parent == null) {
            return false;
        }
        DanmuBallView danmuBallView = findBall(parent);
        if (danmuBallView != null && danmuBallView.getVisibility() == VISIBLE) {
            Rect rect = new Rect();
            return danmuBallView.getLocalVisibleRect(rect);
        } else {
            return false;
        }
    }

    public static void remove(ViewGroup parent) {
        DanmuBallView ballView = (DanmuBallView) parent.findViewWithTag("DanmuBallView");
        if (ballView != null) {
            parent.removeView(ballView);
        }
    }

    /**
     * Only RelativeLayout and FrameLayout parents are accepted; any other ViewGroup throws,
     * because the matching LayoutParams type is needed for margins.
     */
    private void attachTo(ViewGroup parent) {
        updateCount();
        if (!attached) {
            attached = true;
            this.parent = parent;
            if (parent instanceof RelativeLayout) {
                this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (parent instanceof FrameLayout) {
                this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                throw new RuntimeException("un support ViewGroup.");
            }
            placeInParent();
        } else {
            placeInParent();
        }
        positioned = true;
    }

    private void scheduleShake() {
        cancelShake();
        if (autoShake) {
            post(shakeTask);
        }
    }

    /**
     * Requires containers to hold containerIndex and layoutParams to exist. Example with ballSize
     * 40 and centre (100, 10): leftMargin 80, topMargin max(-10, 0) = 0. With the parent's global
     * top at 200 and displayRect.top at 250, 200 + 0 < 250, so topMargin becomes 50.
     */
    private void placeInParent() {
        DanmuContainer container = containers.get(containerIndex);
        container.computePosition();
        if (DanmuConstant.LOG_ENABLED) {
            LogUtil.logTagged("danmu", String.format("show x,y,size=%d,%d,%d", container.ballX, container.ballY, ballSize));
        }
        layoutParams.leftMargin = Math.max(container.ballX - ballSize / 2, 0);
        Rect globalVisibleRect = new Rect();
        parent.getGlobalVisibleRect(globalVisibleRect);
        layoutParams.topMargin = Math.max(container.ballY - ballSize / 2, 0);
        // The display-rect checks work in screen coordinates, so the parent's global top is added
        // to the margin. Each bottom check leaves a 2 px gap.
        if (globalVisibleRect.top + layoutParams.topMargin < DanmuManager.displayRect.top) {
            layoutParams.topMargin = DanmuManager.displayRect.top - globalVisibleRect.top;
        }
        if (globalVisibleRect.top + layoutParams.topMargin + ballSize + 2 > DanmuManager.displayRect.bottom) {
            layoutParams.topMargin = DanmuManager.displayRect.bottom - globalVisibleRect.top - ballSize - 2;
        }
        // This check runs last, so fitting inside the parent wins over the display-rect limits.
        if (layoutParams.topMargin + ballSize + 2 > parent.getHeight()) {
            layoutParams.topMargin = parent.getHeight() - ballSize - 2;
        }
        parent.addView(this, layoutParams);
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(ballView, "alpha", 0, 1).setDuration(500).start();
        computeBoundary();
    }

    /**
     * Adds round(danmuCount * scale) over active containers that have a ball, so 10 at scale 1.5
     * counts as 15. It also hides any ball inside the layout of every container other than the
     * selected one.
     */
    private void updateCount() {
        long count = 0;
        int index = 0;
        for (DanmuContainer container : containers) {
            if (container.ball != null && container.active) {
                count += Math.round(container.ball.danmuCount * container.scale);
            }
            DanmuLayout layout = container.getLayout();
            if (index != containerIndex && layout != null) {
                hide(layout);
            }
            index++;
        }
        countText.setText(UIUtil.formatCountWithUnit(count));
    }

    /**
     * 计算悬浮球的可拖动边界
     */
    private void computeBoundary() {
        // Posted so the widths and heights of the parent and the ball reflect the layout after
        // addView. dragBounds bounds the margins, so right is the parent width minus the ball
        // width: 1080 - 120 = 960, and a boundary.right of 900 narrows it to 900.
        post(new Runnable() {
            @Override
            public void run() {
                dragBounds = new Rect(0, 0, parent.getWidth() - getWidth(), parent.getHeight() - getHeight());
                // boundary can only shrink dragBounds on each side, never widen it.
                if (boundary != null) {
                    if (boundary.left > dragBounds.left) {
                        dragBounds.left = boundary.left;
                    }
                    if (boundary.top > dragBounds.top) {
                        dragBounds.top = boundary.top;
                    }
                    if (boundary.right < dragBounds.right) {
                        dragBounds.right = boundary.right;
                    }
                    if (boundary.bottom < dragBounds.bottom) {
                        dragBounds.bottom = boundary.bottom;
                    }
                    if (DanmuConstant.LOG_ENABLED) {
                        LogUtil.logTagged("danmu", "after setBoundary =" + dragBounds);
                    }
                }
                if (positioned) {
                    clampAndLayout();
                }
            }
        });
    }

    public void setDanmuListener(DanmuBallListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until computeBoundary has run.
        if (dragBounds == null || layoutParams == null) {
            return true;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // getAction is not masked, so pointer-down and pointer-up actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                lastX = rawX;
                downY = rawY;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the last point, not the press point, so each move adds
                // only the new movement to the margins.
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                layoutParams.leftMargin += dx;
                layoutParams.topMargin += dy;
                clampAndLayout();
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger ends within 3 px of the press point on both
                // axes; longer drags just leave the ball where it was dropped.
                if (Math.abs(rawX - downX) < 3 && Math.abs(rawY - downY) < 3) {
                    if (DanmuConstant.LOG_ENABLED) {
                        Log.d("danmu", "click....");
                    }
                    // cancelShake removes only the pending task; ending the animator is needed to
                    // stop a shake that is already running.
                    cancelShake();
                    if (shakeAnimator != null) {
                        shakeAnimator.end();
                    }
                    setVisibility(GONE);
                    // Also cleared here, as the click path hides the ball itself.
                    shaking = false;
                    // A click always reports position 0.
                    if (listener != null) {
                        listener.onBallClicked(this, comicId, trackId,
                                trackParam, images, containers,
                                containerIndex, 0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Shakes horizontally through 0, 15, -15, 15, -15, 0 px in 600 ms, repeated shakeCount more
     * times. Ending the animation hides the ball, while cancelling it only clears the flag.
     */
    private void startShakeAnimation() {
        if (shaking) {
            return;
        }
        shaking = true;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", 0, 15, -15, 15, -15, 0).setDuration(600);
        animatorX.setRepeatCount(shakeCount);
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                shaking = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                shaking = false;
            }
        });
        shakeAnimator = animatorX;
        animatorX.start();
    }

    /**
     * Removes only the posted shakeTask; a running animator keeps going.
     */
    private void cancelShake() {
        removeCallbacks(shakeTask);
    }

    /**
     * The left check runs before the right check, so if the bounds cross, the right or bottom
     * limit wins. setLayoutParams requests a new layout with the edited margins.
     */
    private void clampAndLayout() {
        if (layoutParams.leftMargin < dragBounds.left) {
            layoutParams.leftMargin = dragBounds.left;
        }
        if (layoutParams.leftMargin > dragBounds.right) {
            layoutParams.leftMargin = dragBounds.right;
        }

        if (layoutParams.topMargin < dragBounds.top) {
            layoutParams.topMargin = dragBounds.top;
        }
        if (layoutParams.topMargin > dragBounds.bottom) {
            layoutParams.topMargin = dragBounds.bottom;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Both callbacks get the data stored by show; currentPosition is 0 for a click and shakeCount
     * * 600 for idle.
     */
    public interface DanmuBallListener {
        void onBallClicked(DanmuBallView ballView,
                           int comicId,
                           long trackId,
                           DanmuTracker.Param trackParam,
                           List<IDanmuImage> images,
                           List<DanmuContainer> containers,
                           int containerIndex,
                           long currentPosition);

        void onBallIdle(DanmuBallView ballView,
                        int comicId,
                        long trackId,
                        DanmuTracker.Param trackParam,
                        List<IDanmuImage> images,
                        List<DanmuContainer> containers,
                        int containerIndex,
                        long currentPosition);
    }
}
