/*
 * Base for a sign-in pop view whose show, hide and dismiss steps are driven by delayed messages on
 * TimeDurationHandler. The constructor calls the subclass's initLayout and initData, then creates
 * the handler. Attaching to a window posts START at once and DISMISS after autoHideDelay. The
 * handler holds the view weakly and maps each message code to startShow, startHide, onHidden,
 * dismiss or onDismiss. Subclasses supply the layout, data and animations, and they override
 * onDismiss to do the actual removal.
 */
package com.cyvetec.comic.ui.view.checkin;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvetec.library.biz.zz.award.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.lang.ref.WeakReference;

abstract public class SignInPopBaseView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "SignInPopBaseView";

    /**
     * Milliseconds before the DISMISS message that is queued on attach.
     */
    protected int autoHideDelay = 5000;
    protected int animDuration = 1000;
    protected int displayDuration = 3000;
    protected PopActionListener actionListener;
    protected volatile boolean dismissed = false;
    protected boolean collapsed = false;
    /**
     * Pixels the content slides; replaced from a dimension resource in the constructor, and
     * subclasses may replace it again in initLayout.
     */
    protected int translationDistance = 300;
    protected AnimatorSet showAnimator;
    protected AnimatorSet hideAnimator;

    public SignInPopBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInPopBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        translationDistance = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp);
        // The handler is still null while initLayout and initData run, so code in them must go
        // through null-checked helpers such as removeMessage.
        initLayout();
        initData();
        // Handler() binds to the looper of the thread that constructs the view.
        timeHandler = new TimeDurationHandler(this);
    }

    public TimeDurationHandler timeHandler;

    abstract protected void initLayout();

    abstract protected void initData();

    abstract public void startShow();

    abstract protected void startHide();

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        TrackAspect.onViewClickAfter(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "  onDetachedFromWindow  ");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timeHandler != null) {
            // START is queued before the delayed DISMISS, so startShow runs first and a subclass
            // can cancel DISMISS from there.
            timeHandler.sendEmptyMessage(TimeDurationHandler.START);
            timeHandler.sendEmptyMessageDelayed(TimeDurationHandler.DISMISS, autoHideDelay);
        }
        Log.e(TAG, "  onAttachedToWindow  ");
    }


    public void setActionListener(PopActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onHidden() {
        if (dismissed) return;
    }

    public void dismiss(boolean animated) {
        // Counts as not user-initiated: fromUser is 0.
        onDismiss(0, animated);
    }

    public void onDismiss(int fromUser, boolean animated) {
        // The base only records the flag; subclasses decide how the view actually leaves.
        dismissed = true;
    }


    public interface PopActionListener {
        void onActionClick();

        void onDismiss(int fromUser, boolean animated, Object data);

        void onOpenUrl(Context context, String url);
    }

    /**
     * Null-checked so it is also callable before the handler exists.
     */
    protected void removeMessage(int message) {
        if (timeHandler != null) timeHandler.removeMessages(message);
    }

    /**
     * Dispatches the timed show/hide/dismiss steps to a weakly held pop view.
     */
    protected static class TimeDurationHandler extends Handler {

        public static final int DISMISS = 1001;
        public static final int START = 1004;
        public static final int HIDDEN = 1006;
        public static final int FORCE_AUTO_HIDE = 1005;
        public static final int HIDE = 1003;

        /**
         * A weak reference, so queued delayed messages do not keep a detached view in memory. Once
         * it is collected, each message is dropped.
         */
        private WeakReference<SignInPopBaseView> viewRef;

        public TimeDurationHandler(SignInPopBaseView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Mapping: DISMISS to dismiss(false), HIDDEN to startHide, HIDE to onHidden, START to
            // startShow, FORCE_AUTO_HIDE to onDismiss(1, false).
            switch (msg.what) {
                case DISMISS:
                    if (isViewAlive(viewRef.get())) {
                        viewRef.get().dismiss(false);
                    }
                    break;
                case HIDDEN:
                    if (isViewAlive(viewRef.get())) {
                        viewRef.get().startHide();
                    }
                    break;
                case HIDE:
                    if (isViewAlive(viewRef.get())) {
                        viewRef.get().onHidden();
                    }
                    break;
                case START:
                    if (isViewAlive(viewRef.get())) {
                        viewRef.get().startShow();
                    }
                    break;
                case FORCE_AUTO_HIDE:
                    if (isViewAlive(viewRef.get())) {
                        viewRef.get().onDismiss(1, false);
                    }
                    break;
                default:
                    break;
            }
        }

        private boolean isViewAlive(Object view) {
            return view != null;
        }
    }

}
