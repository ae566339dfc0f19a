/*
 * Relative layout base that binds its presenters in the constructor and destroys them all whenever
 * the view is detached from its window. Both shorter constructors chain to the three-argument one,
 * so binding runs once per instance. The view sends presenters onDestroy and no other lifecycle
 * callback.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseMvpRelativeLayout
 *
 */
public class BaseMvpRelativeLayout<T extends BasePresent> extends RelativeLayout implements BaseMvpView {

    public BaseMvpRelativeLayout(Context context) {
        this(context, null);
    }

    public BaseMvpRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseMvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list field is initialized right after super returns, so it exists when binding adds
        // presenters here.
        ParasBindPAnnotation.bindRelativeLayoutPresenters(this);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detach always destroys, and presenters are not rebound on reattach because
                // binding only happens in the constructor.
                destroyPresents();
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
                // The copy-on-write iterator works on a snapshot, so removing here does not affect
                // the loop.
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
