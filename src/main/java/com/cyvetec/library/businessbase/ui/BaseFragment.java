/*
 * Base fragment that drives page tracking and visibility callbacks. onCreate builds the
 * KKFragmentTrackContext and caches getPriority(), onViewCreated keeps the view so that
 * onActivityCreated can bind tracking to it, and onDestroyView closes tracking and drops the view.
 * onUserVisible and onUserInvisible notify the registered listeners with true or false and report
 * page open or close to TrackAspect. Page name and level come from the fragment arguments under
 * the keys pageName and pageLevel.
 */
package com.cyvetec.library.businessbase.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvetec.library.arch.base.BaseArchFragment;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.businessbase.listener.OnVisibilityChange;
import com.cyvetec.library.businessbase.listener.OnVisibilityChangeListener;
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.businessbase.viewinterface.PriorityFragment;
import com.cyvetec.library.collector.trackcontext.IPageTrackContext;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseFragment extends BaseArchFragment implements OnVisibilityChange, PriorityFragment, IPageTrackContext {
    /**
     * Fixed at construction from toString(), so every lifecycle log line of one instance carries
     * the same tag.
     */
    private final String logTag = "lifeCycle " + this.toString();
    private Priority priority;
    private View contentView;
    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
     * were added.
     */
    private Set<OnVisibilityChangeListener> visibilityListeners = new LinkedHashSet<>();
    protected KKFragmentTrackContext trackContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackContext = new KKFragmentTrackContext(this);
        // Read once here, so a value returned later by getPriority is not picked up.
        priority = this.getPriority();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logTagged("TrackContextUtil", "current context is -> " + this.getClass().getSimpleName());
        // Uses the view stored in onViewCreated, which runs before this callback.
        trackContext.bindTrackView(contentView);
    }

    @Override
    public void onDestroyView() {
        TrackAspect.onPageDestroy(this);
        trackContext.onDestroy();
        super.onDestroyView();
        // Cleared after super so the fragment does not keep the destroyed view; the next
        // onViewCreated sets it again.
        contentView = null;
    }

    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Records each child fragment with ActivityRecordMgr, as BaseActivity does for its own
        // fragments.
        ActivityRecordMgr.getInstance().recordFragment(childFragment);
    }

    @Override
    public void onUserVisible() {
        LogUtil.logTagged(logTag, " onVisible()");
        super.onUserVisible();
        // Listeners receive true here and false from onUserInvisible.
        onSwitchFinished(true);
        TrackAspect.onPageOpenAfter(this);
    }

    private void onSwitchFinished(boolean success) {
        for (OnVisibilityChangeListener listener : Utility.nonNullList(visibilityListeners)) {
            listener.onVisibilityChanged(success);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        LogUtil.logTagged(logTag, " onInVisible()");
        onSwitchFinished(false);
        TrackAspect.onPageCloseAfter(this);
    }

    @Override
    public PageTrackContext getPageContext() {
        return trackContext;
    }

    @Override
    public void addVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListeners.add(listener);
    }

    @Override
    public void removeVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListeners.remove(listener);
    }

    @Override
    public boolean fragUnCreateConfig() {
        return FragmentCreateConfigManager.isFragmentUnRecreate();
    }

    @Override
    public void addData2TrackContext(String key, Object value) {
        trackContext.addData(key, value);
    }

    @Override
    public void addData2LastTrackContext(String key, Object value) {
        trackContext.getTrackContext().addDataForLastContext(key, value);
    }

    @Override
    public String getPageName() {
        final Bundle args = getArguments();
        if (args != null) {
            // Returns null when there are no arguments or the key is absent.
            return args.getString("pageName");
        }
        return null;
    }

    @Override
    public Level getPageLevel() {
        final Bundle args = getArguments();
        if (args != null) {
            return (Level) args.getSerializable("pageLevel");
        }
        return null;
    }

    @Override
    public boolean isMainPage() {
        return false;
    }
}
