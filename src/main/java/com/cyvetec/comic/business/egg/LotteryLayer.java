/*
 * Full-screen lottery overlay inflated from layer_lottery, with a title, description, obtain
 * button and background image. It consumes every touch so views beneath it get none. A click on
 * the obtain button notifies the OnObtainListener and then removes the layer from its Activity.
 * The static dismissLayer posts the removal: it finds the layer under the Activity's content view
 * by its class-name tag.
 */
package com.cyvetec.comic.business.egg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class LotteryLayer extends FrameLayout {
    private TextView titleView;
    private TextView descView;
    private KKSimpleDraweeView obtainButton;
    private KKSimpleDraweeView lotteryBackground;

    private OnObtainListener obtainListener;

    public LotteryLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LotteryLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layer_lottery, this);
        setBackgroundColor(Color.TRANSPARENT);

        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        obtainButton = (KKSimpleDraweeView) findViewById(R.id.obtain_btn);
        lotteryBackground = (KKSimpleDraweeView) findViewById(R.id.lottery_background);

        obtainButton.setOnClickListener(clickListener);
        // Returning true consumes each touch, so nothing under the overlay reacts while it is
        // shown.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏蔽掉触摸事件，用户触摸时什么也不做
                return true;
            }
        });
    }

    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
            // tracking or action.
            if (TeenageAspect.isClickAllowed(v)){
                return;
            }
            TrackAspect.onViewClickBefore(v);
            int id = v.getId();
            if (id == R.id.obtain_btn) {
                if (obtainListener != null) {
                    obtainListener.onObtain();
                }
                // The listener runs before removal, so it still sees the layer attached.
                closeLayer();
            } else if (id == R.id.close) {
                closeLayer();
            }
            TrackAspect.onViewClickAfter(v);
        }

        void closeLayer() {
            Context context = getContext();
            // Removal happens only when the view's context is an Activity; with any other context
            // the layer stays.
            if (context instanceof Activity) {
                dismissLayer((Activity) context);
            }
        }
    };

    public void setOnObtainListener(OnObtainListener obtainListener) {
        this.obtainListener = obtainListener;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleView.setTextColor(titleTextColor);
    }

    public void setDescTextColor(int descTextColor) {
        this.descView.setTextColor(descTextColor);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    interface OnObtainListener {
        void onObtain();
    }

    /**
     * The removal runs as a posted task, not inline; a null target is ignored when the task runs.
     */
    public static void dismissLayer(final Activity target) {
        ThreadPoolUtils.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }

                ViewGroup content = (ViewGroup) ViewExposureAop.findExposureView(target, android.R.id.content,
                        "com.cyvetec.comic.business.egg.LotteryLayer$4 : run : ()V");
                if (content == null) {
                    return;
                }

                // Only a view tagged with the class's simple name, "LotteryLayer", is found, so
                // whoever adds the layer must set that tag, or it is never removed here.
                View layer = content.findViewWithTag(LotteryLayer.class.getSimpleName());
                if (layer instanceof LotteryLayer) {
                    content.removeView(layer);
                }
            }
        });
    }
}
