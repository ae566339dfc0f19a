/*
 * Base activity that keeps a list of presenters and passes each activity lifecycle callback to
 * every non-null presenter in it, after the superclass has handled that callback. Presenters enter
 * the list through addPresent. The binding call in handleCreate runs before the forwarding loop
 * there, so any presenter added during binding receives onCreate. On handleDestroy each presenter
 * receives onDestroy and is removed, leaving the list empty. The activity also serves as its own
 * context and UI context for the view interface.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * baseActivity抽象类
 *
 */

public abstract class BaseMvpActivity<T extends BasePresent> extends GestureBaseActivity implements BaseView {

    /**
     * Copy-on-write list: each loop walks a snapshot, so removing entries inside the destroy loop
     * does not throw ConcurrentModificationException and does not disturb the pass.
     */
    private List<T> presenters = new CopyOnWriteArrayList<>();

    @Override
    public void handleCreate(Bundle savedInstanceState) {
        // Binding comes first so presenters are already in the list when super.handleCreate and
        // the onCreate loop below run.
        ParasBindPAnnotation.bindActivityPresenters(this);
        super.handleCreate(savedInstanceState);
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onResume();
            }
        }

    }

    @Deprecated
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onSaveInstance(outState);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onRestart();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onPause();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onStop();
            }
        }
    }

    @Override
    public void handleDestroy() {
        super.handleDestroy();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onDestroy();
                // Removing each destroyed presenter leaves the list empty, so the activity no
                // longer holds presenters after destroy.
                presenters.remove(presenter);
            }
        }
    }

    public void addPresent(T present) {
        if (present != null) {
            presenters.add(present);
        }
    }

    /**
     * Rx streams composed with this transformer end at the activity's DESTROY lifecycle event.
     */
    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    @Override
    public Context getCtx() {
        return this;
    }

    @Override
    public UIContext getUiContext() {
        return this;
    }
}
