/*
 * Fragment base whose presenters are tied to the fragment's view rather than to the fragment
 * itself. Presenters are bound in onCreateView after the view is built and get onCreate there.
 * They then receive onViewCreated and onViewStateRestored, and after that each start, resume,
 * save, pause and stop callback, always after the superclass. onDestroyView destroys and removes
 * them all, and bindUntilDestroy ends streams at the same DESTROY_VIEW event, while onDestroy does
 * no presenter work.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseFragment抽象类
 *
 */

public abstract class BaseMvpFragment<T extends BasePresent> extends ButterKnifeFragment implements BaseView {

    private List<T> presenters = new CopyOnWriteArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view first, and binding and onCreate follow, so each new view
        // of this fragment triggers a fresh binding pass.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ParasBindPAnnotation.bindFragmentPresenters(this);

        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onCreate(savedInstanceState);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onSaveInstance(outState);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        for (T presenter : presenters) {
            if (presenter != null) {
                // savedInstanceState is null when there is no saved state to restore, so
                // presenters must accept null here.
                presenter.onRestoreSavedInstance(savedInstanceState);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onStop();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onViewCreated(view, savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (T presenter : presenters) {
            if (presenter != null) {
                presenter.onDestroy();
                // Removing here empties the list, so presenters bound for a later view are not
                // mixed with destroyed ones.
                presenters.remove(presenter);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Presenters were already destroyed in onDestroyView, so nothing is forwarded here.
        super.onDestroy();
    }

    public void addPresent(T present) {
        if (present != null) {
            presenters.add(present);
        }
    }

    @Override
    public Context getCtx() {
        // getContext returns null while the fragment is not attached to a host.
        return getContext();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Streams end when the view is destroyed, the same point at which presenters are
        // destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    @Override
    public UIContext getUiContext() {
        return this;
    }
}
