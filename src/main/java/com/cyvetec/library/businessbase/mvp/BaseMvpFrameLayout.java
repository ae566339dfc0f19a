/*
 * Frame layout base that binds its presenters in the constructor and destroys them when the view
 * is detached from its window, unless a subclass turns that off through shouldDestroyOnDetach.
 * Presenters get no create, start or stop callbacks from this view; onDestroy is the only one it
 * sends.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseMvpFrameLayout
 *
 */
public class BaseMvpFrameLayout<T extends BasePresent> extends FrameLayout implements BaseMvpView {

    public BaseMvpFrameLayout(Context context) {
        this(context, null);
    }

    public BaseMvpFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run right after super returns, so the presenters list already exists
        // when binding runs here.
        ParasBindPAnnotation.bindFrameLayoutPresenters(this);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (shouldDestroyOnDetach()) {
                    // Binding happens only in the constructor, so after this a reattached view
                    // holds no presenters unless addPresent is called.
                    destroyPresents();
                }
            }
        });
    }

    @Override
    public Context getCtx() {
        return getContext();
    }

    private List<BasePresent> presenters = new CopyOnWriteArrayList<>();

    @Override
    public void addPresent(BasePresent present) {
        if (present != null) {
            presenters.add(present);
        }
    }

    public void destroyPresents() {
        for (BasePresent presenter : presenters) {
            if (presenter != null) {
                presenter.onDestroy();
                presenters.remove(presenter);
            }
        }
    }

    @Override
    public UIContext getUiContext() {
        return ViewUtil.findContext(this);

    }

    @Override
    public LifecycleTransformer<T> bindUntilDestroy() {
        return null;
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    /**
     * Override and return false to keep presenters across detach and reattach; destroyPresents can
     * then be called directly.
     */
    public boolean shouldDestroyOnDetach() {
        return true;
    }
}
