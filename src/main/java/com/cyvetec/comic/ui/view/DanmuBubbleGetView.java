/*
 * Full-screen dimmed overlay with a title, subtitle, action button, tips and close button,
 * configured through chained setters and shown by addTo on a given parent. addTo adds the overlay
 * only when it has no parent and remembers that container. dismiss removes it from that container,
 * and the attached flag backs isShowing. The action button dismisses the overlay and then passes
 * the stored position to CallBack, while the close button only dismisses it.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class DanmuBubbleGetView extends RelativeLayout implements View.OnClickListener {

    private int position;
    private CallBack callBack = null;
    private TextView titleView, subTitleView, actionBtn, tipsView;
    private View closeBtn;
    private boolean attached = false;
    private ViewGroup parentContainer;


    public DanmuBubbleGetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DanmuBubbleGetView(Context context) {
        this(context, null);
    }

    public DanmuBubbleGetView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        inflate(getContext(), R.layout.danmu_bubble_get_view, this);
        // Clickable so that touches on the dimmed area are consumed here and do not reach the
        // views underneath.
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.color_66000000));
        titleView = (TextView) findViewById(R.id.tvTitle);
        subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        actionBtn = (TextView) findViewById(R.id.tvBtn);
        tipsView = (TextView) findViewById(R.id.tvTips);
        closeBtn = findViewById(R.id.closeBtn);
        actionBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    public DanmuBubbleGetView setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * A null argument leaves that view's current text, so callers can change only some of the
     * texts.
     */
    public DanmuBubbleGetView setTexts(String title, String subTitle, String buttonText, String tips) {
        if (title != null) {
            this.titleView.setText(title);
        }
        if (subTitle != null) {
            this.subTitleView.setText(subTitle);
        }
        if (buttonText != null) {
            this.actionBtn.setText(buttonText);
        }
        if (tips != null) {
            this.tipsView.setText(tips);
        }
        return this;
    }

    public DanmuBubbleGetView setTipsColor(int color) {
        tipsView.setTextColor(color);
        return this;
    }

    public void addTo(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (this.getParent() == null) {
            attached = true;
            // -1 for both sizes is MATCH_PARENT, so the overlay covers the parent; a second call
            // while already attached does nothing.
            parent.addView(this, new FrameLayout.LayoutParams(-1, -1));
            parentContainer = parent;
        }
    }

    public DanmuBubbleGetView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public boolean isShowing() {
        return attached;
    }

    /**
     * Removes the overlay from the container recorded in addTo; with no parent it does nothing and
     * attached is left as it is.
     */
    public void dismiss() {
        if (this.getParent() != null) {
            attached = false;
            parentContainer.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.tvBtn) {
            // Dismissed before the callback runs, so the callback already sees isShowing return
            // false.
            dismiss();
            if (callBack != null) {
                callBack.onBubbleAction(position);
            }
        } else if (id == R.id.closeBtn) {
            dismiss();
        }
        TrackAspect.onViewClickAfter(v);
    }


    public interface CallBack {
        void onBubbleAction(int pos);
    }
}
