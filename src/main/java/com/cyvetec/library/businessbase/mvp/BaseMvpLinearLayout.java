/*
 * Linear layout base that binds its presenters when constructed and destroys every one of them
 * each time the view is detached from its window. It has no context-only constructor, so it is
 * built from layout attributes. Presenters get only onDestroy from it.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseMvpLinearLayout
 *
 */
public class BaseMvpLinearLayout<T extends BasePresent> extends LinearLayout implements BaseMvpView {
    public BaseMvpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public Context getCtx() {
        return getContext();
    }

    public BaseMvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenters field initializer has already run after super, so the list is ready for
        // binding.
        ParasBindPAnnotation.bindLinearLayoutPresenters(this);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // There is no opt-out here, so a view that is detached and attached again keeps no
                // presenters, since binding runs only in the constructor.
                destroyPresents();
            }
        });

    }

    /**
     * Copy-on-write, so destroyPresents can remove entries while iterating.
     */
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
}
