/*
 * Bottom action bar for the history list's edit mode, with a select-all toggle (ok) and a delete
 * button (cancel). show adds it to a container and slides it up; hide slides it down and removes
 * it from that same container. While the bar is in a window, HistoryBottomTitleEvent refreshes
 * both labels. Clicks go to the BottomSelectedListener and are also posted as
 * HistoryBottomClickEvent, and the ok label's text and selected state carry the select-all state
 * that getActionType reads.
 */
package com.cyvetec.comic.library.history.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.library.comichistory.R2;
import com.cyvetec.comic.library.history.event.HistoryBottomClickEvent;
import com.cyvetec.comic.library.history.event.HistoryBottomTitleEvent;
import com.cyvetec.library.businessbase.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部选择View
 */
public class BottomSelectedView extends FrameLayout {

    @BindView(R2.id.ok)
    TextView ok;
    @BindView(R2.id.cancel)
    TextView cancel;

    /**
     * Set on each ok click from the label text at that moment; read by updateOkText and
     * getActionType.
     */
    private boolean allSelected = false;

    private BottomSelectedListener listener;
    /**
     * Container recorded by show. hide removes the view from it, and removes nothing if show never
     * ran.
     */
    private ViewGroup parent;
    /**
     * Passed unchanged as the first value of every HistoryBottomClickEvent posted here.
     */
    private int bottomType;

    public BottomSelectedView(Context context) {
        this(context, null);
    }

    public BottomSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View contentView = inflate(getContext(), R.layout.bottom_selected_layout, this);
        ButterKnife.bind(this, contentView);
        allSelected = false;
        cancel.setAlpha(0.54f);
        ok.setSelected(false);
        // Registration follows attachment, so title events reach the view only while it is in a
        // window, and a detached view does not stay registered.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(BottomSelectedView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(BottomSelectedView.this);
            }
        });
    }

    public void setBottomSelectedListener(BottomSelectedListener listener) {
        this.listener = listener;
    }

    public void setBottomType(int bottomType) {
        this.bottomType = bottomType;
    }
    /**
     * 动画加载
     *
     * @param container 将加载到Bottom添加到container
     */
    public void show(ViewGroup container) {
        if (container == null) {
            return;
        }
        this.parent = container;
        // addView throws if this view still has a parent, so a second show must wait until hide's
        // removal has run.
        container.addView(this);
        final AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(200);
        // Starts getAnimationHeight pixels below its resting place and slides to 0 over 200 ms. It
        // becomes visible when the animation starts.
        set.playTogether(ObjectAnimator.ofFloat(BottomSelectedView.this, "translationY", getAnimationHeight(), 0));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        set.start();
    }

    public void hide() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(200);
        set.playTogether(ObjectAnimator.ofFloat(BottomSelectedView.this, "translationY", 0, getAnimationHeight()));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the slide to end; until then the view stays in its parent.
                setVisibility(GONE);
                removeSelf();
            }
        });
        set.start();
    }

    private void removeSelf() {
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @OnClick({R2.id.ok, R2.id.cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ok) {
            TextView ok = (TextView) view;
            String okString = ok.getText().toString();
            // The local ok shadows the field. If the label reads read_history_selected_all,
            // allSelected becomes true and the listener receives false; any other label gives
            // allSelected false, and the listener receives true.
            allSelected = TextUtils.equals(okString, UIUtil.getStringById(R.string.read_history_selected_all));
            if (listener != null)
                listener.onSelectAllChanged(!allSelected);
            EventBus.getDefault().post(new HistoryBottomClickEvent(bottomType, 1));
        } else if (id == R.id.cancel) {
            if (listener != null)
                listener.onBottomAction(getActionType(ok));
            EventBus.getDefault().post(new HistoryBottomClickEvent(bottomType, 2));
        }
    }

    /**
     * 设置RightText文案
     */
    private void setRightText(int selectedCount) {
        // After unbind the bound views are null, so a late event changes nothing.
        if (cancel == null) {
            return;
        }
        String text = UIUtil.getStringById(R.string.kk_delete);
        // The text is the same either way. Only opacity changes: 0.54 at zero selected items and
        // full at any other count.
        if (selectedCount == 0) {
            cancel.setText(text);
            cancel.setAlpha(0.54f);
        } else {
            cancel.setText(text);
            cancel.setAlpha(1f);
        }
    }

    /**
     * 处理更新
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBottomTitleEvent(HistoryBottomTitleEvent event) {
        setRightText(event.selectedIndex);
        updateOkText(event.visable);
    }

    /**
     * 更新OkText文案
     */
    public void updateOkText(boolean visible) {
        if (ok == null) {
            return;
        }
        // allSelected true with visible true shows read_history_unselected_all and marks ok
        // selected. Any other pair shows read_history_selected_all and clears the selection.
        String text = UIUtil.getStringById(allSelected && visible ? R.string
                .read_history_unselected_all : R
                .string
                .read_history_selected_all);
        ok.setText(text);
        ok.setSelected(allSelected && visible);
    }

    private int getAnimationHeight() {
        return UIUtil.getDimensionPixelSizeById(R.dimen.dimens_50dp);
    }

    // action type passed to BottomSelectedListener#onBottomAction
    private int getActionType(View view) {

        // Example: an ok click sets allSelected true and a title event with visable true marks ok
        // selected, so this returns 1. With visable false it returns 2, and allSelected false
        // gives 3 whatever the label state.
        if (allSelected) {
            if (view.isSelected()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    public interface BottomSelectedListener {

        void onSelectAllChanged(boolean isAll);

        void onBottomAction(int actionType);
    }
}
