/*
 * Shows a full-screen overlay announcing a ticket with title, count, expiry date and description,
 * filled through chained setters and attached with showIn. A tap on the backdrop or the close
 * button scales the inner ticket layout to zero over 300 ms. The overlay then removes itself from
 * its parent. The setters rely on the views found in initViews, so they work on any constructed
 * instance.
 */
package com.cyvetec.comic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.library.client.pay.abs.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class TicketCongratulateView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView numberView;
    private TextView expireDateView;
    private TextView descView;
    private View closeButton;
    /**
     * The inner card that is scaled away when dismissing.
     */
    private ViewGroup layout;

    public TicketCongratulateView(Context context) {
        super(context);
        initViews();
    }

    public TicketCongratulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TicketCongratulateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.read_ticket_toast, this);
        // A clickable root catches taps that no child handles, so they dismiss the overlay instead
        // of reaching views beneath.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                            if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
                animateDismiss();
                                TrackAspect.onViewClickAfter(v);
            }
        });
        setBackgroundColor(getResources().getColor(R.color.color_9A000000));
        titleView = findViewById(R.id.ticket_title);
        numberView = findViewById(R.id.ticket_number);
        expireDateView = findViewById(R.id.ticket_expire_date);
        closeButton = findViewById(R.id.close_popup_ticket);
        descView = findViewById(R.id.ticket_toast_desc);
        layout = findViewById(R.id.ticket_layout);
        closeButton.setOnClickListener(this);
    }

    public TicketCongratulateView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TicketCongratulateView setNumber(int number) {
        // Shows the count with an "x" prefix: 3 becomes "x3".
        numberView.setText("x" + number);
        return this;
    }

    public TicketCongratulateView setExpireDate(String date) {
        expireDateView.setText(date);
        return this;
    }

    public TicketCongratulateView setDesc(String desc) {
        descView.setText(desc);
        return this;
    }

    public void showIn(ViewGroup viewGroup) {
        if (viewGroup == null) return;
        // Adding only when unparented makes a repeated showIn a no-op, even for another container.
        if (getParent() == null) {
            viewGroup.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Without a parent there is nothing to remove, so a second dismiss, for example from a
        // repeated animation, does nothing.
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
    }

    private void animateDismiss() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 1, 0);
        scaleX.setDuration(300L);
        scaleY.setDuration(300L);
        // Only scaleY gets the end listener. Both animators run 300 ms together, so removal
        // follows the whole shrink.
        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true the click is dropped before tracking
            // and dismissal.
            if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
        if (v.getId() == R.id.close_popup_ticket) {
            animateDismiss();
        }
                        TrackAspect.onViewClickAfter(v);
    }
}
