/*
 * Shows a popup menu over a danmaku in the container view and sends like, disdain and delete
 * requests through the data center. showMenu moves the work to the main thread. buildMenu creates
 * a fresh popup, wires both buttons to one click listener and positions it. A shared dismiss
 * runnable then closes the menu with an animation after a delay. Like and disdain update the
 * button states at once, then correct them from the server result, and each outcome is reported to
 * the optional DanmakuMenuActionListener. The current popup is held in popup, and buildMenu
 * replaces any earlier one.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvetec.client.library.danmakuapi.danmu.callback.ApiCallback;
import com.cyvetec.client.library.danmakuapi.danmu.exception.DanmakuException;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;
import com.cyvetec.comic.danmaku.data.VideoDanmakuDataCenter;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * Desc  弹幕菜单行为<br/>
 */
final class DanmakuMenuAction {
    private final VideoDanmakuDataCenter dataCenter;
    private DanmakuMenuActionListener listener;
    private EasyPopWindowView popup;
    private Animation dismissAnimation;
    /**
     * Posted on the anchor view by scheduleDismiss; keeping a single instance lets removeCallbacks
     * cancel the previous timer.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWithAnimation();
        }
    };

    DanmakuMenuAction(VideoDanmakuDataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    void setListener(DanmakuMenuActionListener listener) {
        this.listener = listener;
    }

    void showMenu(final DanmakuViewModel model, final IDanmakuContainer container) {
        // The popup is anchored to the container itself, so a container that is not a View gets no
        // menu.
        if (!(container instanceof View)) {
            return;
        }

        // Popup work has to run on the UI thread, so calls from other threads are posted to the
        // main thread.
        if (isMainThread()) {
            buildMenu(model, container);
        } else {
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    buildMenu(model, container);
                }
            });
        }
    }

    private void buildMenu(final DanmakuViewModel model, final IDanmakuContainer container) {
        final View anchor = (View) container;
        // A previous menu is dismissed and dropped first, so at most one popup is on screen.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }

            popup = null;
        }

        popup = new EasyPopWindowView(anchor.getContext());
        popup.setContentView(R.layout.danmaku_menu_layout)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clears the flag on the model whenever the menu closes, whether by
                        // timeout, by dismiss or by an outside touch.
                        model.selfMarked = false;
                    }
                })
                .createPopup();

        // 点赞
        ImageView image = popup.getView(R.id.button1);
        // The like button shows the danmaku's current like state when the menu opens.
        image.setSelected(model.danmaku.isLiked());

        // 点踩 或 删除
        ImageView like = popup.getView(R.id.button2);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true, the click is consumed without any action or
                // tracking.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                TrackAspect.onViewClickBefore(v);

                // One listener serves both buttons. button1 always likes, while button2 deletes
                // the user's own danmaku and disdains anyone else's.
                if (v.getId() == R.id.button1) {
                    like(model, anchor);
                } else if (v.getId() == R.id.button2) {
                    if (model.isSelf()) {
                        delete(model, container);
                    } else {
                        disdain(model, anchor);
                    }
                }

                TrackAspect.onViewClickAfter(v);
            }
        };

        image.setOnClickListener(listener);
        like.setOnClickListener(listener);

        // button2 switches its icon by ownership, and the delete icon is never shown as selected.
        if (model.isSelf()) {
            like.setImageResource(R.drawable.ic_danmaku_delete);
            like.setSelected(false);
        } else {
            like.setImageResource(R.drawable.ic_danmaku_disdain);
            like.setSelected(model.danmaku.isDisdain());
        }

        TextView text = popup.getView(R.id.text);
        text.setText(model.danmaku.getContent());

        positionMenu(anchor, model);
        // Auto-dismiss after 2500 ms. A successful action reschedules this to 500 ms.
        scheduleDismiss(anchor, 2500);
    }

    private void positionMenu(View anchor, DanmakuViewModel model) {
        Context context = anchor.getContext();
        int height = anchor.getHeight();
        int margin = DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_menu_margin);
        int gravity;
        int rawX = 0;
        int rawY;
        // remain is the space left below the danmaku inside the container. Example: height 600,
        // bottom 400 and paddingBottom 20 give remain 180; with requiredHeight 100 and margin 10,
        // 180 >= 110, so gravity is 3 and rawY is 410. With bottom 520, remain is 60, which is too
        // small, so gravity is 4 and, for top 480, rawY = -(600 - 480) - 10 = -130.
        int remain = height - model.bottom - model.paddingBottom;
        int requiredHeight;
        // The required height depends only on whether the text fits within the single-row
        // character limit read from resources. Both branches then choose the placement in the same
        // way.
        if (DanmakuUtils.lengthOf(model.danmaku.getContent())
                <= DanmakuUtils.getIntegerValue(context, R.integer.danmaku_signal_row_max_count)) {
            requiredHeight = DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_menu_signal_row_height);
            if (remain >= requiredHeight + margin) {
                gravity = 3;
                rawY = model.bottom + margin;
            } else {
                gravity = 4;
                rawY = -(height - model.top) - margin;
            }
        } else {
            requiredHeight = DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_menu_double_row_height);
            if (remain >= requiredHeight + margin) {
                gravity = 3;
                rawY = model.bottom + margin;
            } else {
                gravity = 4;
                rawY = -(height - model.top) - margin;
            }
        }

        popup.showAtAnchorView(anchor, gravity, rawX, 0, rawY);
    }

    private void dismissWithAnimation() {
        // There is nothing to animate if the popup was already closed or replaced.
        if (popup == null || !popup.isShowing()) {
            return;
        }

        final View contentView = popup.getContentView();
        if (contentView == null) {
            popup.dismiss();
            popup = null;
            return;
        }

        // The animation and its listener are created once and reused. A running animation is
        // cancelled so that it restarts from the beginning. The end callback dismisses whatever
        // popup is current at that moment and nulls the field.
        if (dismissAnimation == null) {
            dismissAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.danmaku_menu_dismiss);
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }

                    popup = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            dismissAnimation.cancel();
        }

        contentView.startAnimation(dismissAnimation);
    }

    private void scheduleDismiss(View anchor, long time) {
        if (anchor == null) {
            return;
        }

        // Removing first keeps only the latest timer, so a success that schedules 500 ms replaces
        // the initial 2500 ms.
        anchor.removeCallbacks(dismissRunnable);
        anchor.postDelayed(dismissRunnable, time);
    }

    /**
     * Closes the popup without animation. This path leaves popup set, and the next buildMenu
     * replaces it.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Both selection setters do nothing once the popup has closed, so late server replies do not
     * touch a dismissed menu.
     */
    private void setLikeSelected(boolean selected) {
        if (popup != null && popup.isShowing()) {
            popup.getView(R.id.button1).setSelected(selected);
        }
    }

    private void setDisdainSelected(boolean selected) {
        if (popup != null && popup.isShowing()) {
            popup.getView(R.id.button2).setSelected(selected);
        }
    }

    /**
     * Optimistic update: like is shown selected and disdain cleared before the request. The
     * callbacks move back to the main thread before touching views.
     */
    private void like(final DanmakuViewModel model, final View anchor) {
        if (isMainThread()) {
            setLikeSelected(true);
            setDisdainSelected(false);
        } else {
            ThreadPoolUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setLikeSelected(true);
                    setDisdainSelected(false);
                }
            });
        }

        dataCenter.likeDanmaku(model.danmaku.getId(), new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                if (isMainThread()) {
                    onLikeSuccess(result, model, anchor);
                } else {
                    ThreadPoolUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onLikeSuccess(result, model, anchor);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final DanmakuException exception) {
                if (isMainThread()) {
                    onLikeFailure(exception, model);
                } else {
                    ThreadPoolUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onLikeFailure(exception, model);
                        }
                    });
                }
            }
        });
    }

    private void onLikeSuccess(Boolean result, DanmakuViewModel model, View anchor) {
        // A null result counts as false. The listener gets success true whenever the request
        // completed, even if the server returned false.
        model.danmaku.setLiked(result != null && result);
        setLikeSelected(model.danmaku.isLiked());
        scheduleDismiss(anchor, 500);

        if (listener != null) {
            listener.onMenuLike(true, model.danmaku, null);
        }
    }

    private void onLikeFailure(DanmakuException exception, DanmakuViewModel model) {
        // On failure, both buttons are restored from the model, which the optimistic update did
        // not change.
        setLikeSelected(model.danmaku.isLiked());
        setDisdainSelected(model.danmaku.isDisdain());

        if (listener != null) {
            listener.onMenuLike(false, model.danmaku, exception);
        }
    }

    private void disdain(final DanmakuViewModel model, final View anchor) {
        // Same optimistic pattern as like, with the server reply applied on the main thread.
        setLikeSelected(false);
        setDisdainSelected(true);

        dataCenter.unlikeDanmaku(model.danmaku.getId(), new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                if (isMainThread()) {
                    onDisdainSuccess(result, model, anchor);
                } else {
                    ThreadPoolUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onDisdainSuccess(result, model, anchor);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final DanmakuException exception) {
                if (isMainThread()) {
                    onDisdainFailure(exception, model);
                } else {
                    ThreadPoolUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onDisdainFailure(exception, model);
                        }
                    });
                }
            }
        });
    }

    private void onDisdainSuccess(Boolean result, DanmakuViewModel model, View anchor) {
        model.danmaku.setDisdain(result != null && result);
        setDisdainSelected(model.danmaku.isDisdain());
        scheduleDismiss(anchor, 500);

        if (listener != null) {
            listener.onMenuDisdain(true, model.danmaku, null);
        }
    }

    private void onDisdainFailure(DanmakuException exception, DanmakuViewModel model) {
        setLikeSelected(model.danmaku.isLiked());
        setDisdainSelected(model.danmaku.isDisdain());

        if (listener != null) {
            listener.onMenuDisdain(false, model.danmaku, exception);
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void delete(final DanmakuViewModel model, final IDanmakuContainer container) {
        // Delete goes through updateDanmakuTime with the danmaku's id and user id. On a true
        // result, the danmaku is discarded from the data center and the model is passed to
        // container.addDanmaku. These callbacks are not moved to the main thread; scheduleDismiss
        // posts through View.postDelayed.
        dataCenter.updateDanmakuTime(model.danmaku.getId(), model.danmaku.getUserId(), new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                boolean isSuccess = result != null && result;
                if (isSuccess) {
                    // 删除
                    dataCenter.discardDanmaku(model.danmaku);

                    container.addDanmaku(model);
                }

                // The menu closes after 500 ms even when the server returns false, and the
                // listener still reports success true.
                scheduleDismiss((View)container, 500);
                if (listener != null) {
                    listener.onMenuDelete(true, model.danmaku, null);
                }
            }

            @Override
            public void onFailure(DanmakuException exception) {
                if (listener != null) {
                    listener.onMenuDelete(false, model.danmaku, exception);
                }
            }
        });
    }
}
