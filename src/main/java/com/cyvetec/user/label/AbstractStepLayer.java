/*
 * Base layout for the full-screen label steps. It inflates new_user_step_layer, fixes the
 * orientation to vertical, looks up the shared back, skip, title and subtitle views, and adds the
 * subclass's header as the last child. It also consumes every touch so nothing beneath the layer
 * reacts. Subclasses provide createHeaderView and may override findViews and setAttrs, calling
 * super first.
 */
package com.cyvetec.user.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.BaseLinearLayout;

public abstract class AbstractStepLayer extends BaseLinearLayout {

    protected View backView;
    protected TextView skipView;
    protected TextView titleView;
    protected TextView subtitleView;

    public AbstractStepLayer(Context context) {
        super(context);
    }

    public AbstractStepLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractStepLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Final, so every step uses the same layout holding the back, skip, title and subtitle ids.
     */
    @Override
    protected final int layoutId() {
        return R.layout.new_user_step_layer;
    }

    @Override
    protected void findViews() {
        // Goes through super.setOrientation because this class's own override ignores every call.
        super.setOrientation(VERTICAL);
        backView = findViewById(R.id.back);
        skipView = findViewById(R.id.skip);
        titleView = findViewById(butterknife.R.id.title);
        subtitleView = findViewById(com.luck.picture.lib.R.id.subtitle);
        View header = createHeaderView();
        // A null header is allowed and simply not added.
        if (header != null) {
            addView(header);
        }
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Consume all touches so views underneath the layer are not reachable
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    protected abstract View createHeaderView();

    // Orientation is fixed to vertical in findViews()
    @Override
    public void setOrientation(int orientation) {
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(int resId) {
        subtitleView.setText(resId);
    }
}
