package com.cyvetec.library.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records every living activity of the process (oldest first) with its lifecycle state, the
 * fragments attached to them, and whether the app is visible. Registered by BaseApplication.
 */
public class ActivityRecordMgr implements Application.ActivityLifecycleCallbacks {

    /**
     * Constant names mirror the lifecycle callbacks; a record holds the last one reported.
     */
    public enum ActivityState {
        onCreate, onStart, onResume, onPause, onStop, onDestroy
    }

    /** Told when the app comes to the foreground (first activity started) or leaves it (last one stopped). */
    public interface AppVisibleChangeListener {
        /**
         * All methods default to no-ops, so a listener overrides only what it needs.
         */
        default void onInForeground() {
        }

        default void onInBackground() {
        }

        /**
         * Called right after onInForeground or onInBackground with the matching flag.
         */
        default void onAppVisibleChange(boolean visible) {
        }
    }

    private static final class Record {
        /**
         * Weak so a record never keeps a finished activity alive; cleared records are pruned in
         * onActivityCreated.
         */
        final WeakReference<Activity> activity;
        ActivityState state;

        Record(Activity activity) {
            this.activity = new WeakReference<>(activity);
            this.state = ActivityState.onCreate;
        }
    }

    private static final ActivityRecordMgr INSTANCE = new ActivityRecordMgr();

    /**
     * Guarded by this. Ordered by first lifecycle event seen, so the last element is the newest
     * activity.
     */
    private final List<Record> records = new ArrayList<>();
    /**
     * Weak keys let collected fragments drop out by themselves; the value carries nothing. Guarded
     * by this.
     */
    private final Map<Fragment, Boolean> fragments = new WeakHashMap<>();
    /**
     * Copy-on-write so dispatch can iterate without a lock while listeners are added or removed.
     */
    private final List<AppVisibleChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities between onStart and onStop; the app counts as visible while this is above zero.
     */
    private int startedCount;
    /**
     * Set on the first resume and never reset.
     */
    private boolean shownUi;

    public static ActivityRecordMgr getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Unregistering first keeps a repeated init from registering twice and doubling every
        // count.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    // ---- listeners ----

    public void addAppVisibleChangeListener(AppVisibleChangeListener listener) {
        // Adding the same listener twice is a no-op; null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerAppVisibleChangeListener(AppVisibleChangeListener listener) {
        addAppVisibleChangeListener(listener);
    }

    public void addListener(AppVisibleChangeListener listener) {
        addAppVisibleChangeListener(listener);
    }

    public void removeAppVisibleChangeListener(AppVisibleChangeListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(AppVisibleChangeListener listener) {
        removeAppVisibleChangeListener(listener);
    }

    // ---- visibility ----

    public synchronized boolean isAppVisible() {
        return startedCount > 0;
    }

    public boolean isForeground() {
        return isAppVisible();
    }

    public boolean isAppForeground() {
        return isAppVisible();
    }

    /** Whether any activity has been resumed in this process. */
    public boolean hasShownUi() {
        return shownUi;
    }

    // ---- activities ----

    /** Living activities, oldest first. */
    public synchronized List<Activity> getActivities() {
        List<Activity> result = new ArrayList<>(records.size());
        for (Record record : records) {
            Activity activity = record.activity.get();
            if (activity != null) {
                result.add(activity);
            }
        }
        return result;
    }

    public List<Activity> getActivityList() {
        return getActivities();
    }

    /** Living activities that are neither finishing nor destroyed, oldest first. */
    public List<Activity> getAliveActivities() {
        List<Activity> result = new ArrayList<>();
        for (Activity activity : getActivities()) {
            // Records are only dropped on destroy, so finishing activities still appear in
            // getActivities and are filtered here.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                result.add(activity);
            }
        }
        return result;
    }

    public <T extends Activity> List<T> getAliveActivities(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Activity activity : getAliveActivities()) {
            if (type.isInstance(activity)) {
                result.add(type.cast(activity));
            }
        }
        return result;
    }

    public <T extends Activity> List<T> getActivitiesOfType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Activity activity : getActivities()) {
            if (type.isInstance(activity)) {
                result.add(type.cast(activity));
            }
        }
        return result;
    }

    public <T extends Activity> List<T> findActivities(Class<T> type) {
        return getActivitiesOfType(type);
    }

    public int getActivityCount(Class<? extends Activity> type) {
        return getActivitiesOfType(type).size();
    }

    public boolean hasActivity() {
        return !getActivities().isEmpty();
    }

    public boolean hasActivity(Class<? extends Activity> type) {
        return getActivityCount(type) > 0;
    }

    /** The activity {@code indexFromTop} places below the top one (0 is the top), or null. */
    public Activity getActivity(int indexFromTop) {
        List<Activity> activities = getActivities();
        // Example: with 3 activities, indexFromTop 0 maps to index 2; 3 or more, or a negative
        // value, gives null.
        int index = activities.size() - 1 - indexFromTop;
        return index >= 0 && index < activities.size() ? activities.get(index) : null;
    }

    public Activity getTopActivity() {
        return getActivity(0);
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    public synchronized ActivityState getActivityState(Activity activity) {
        Record record = find(activity);
        return record == null ? null : record.state;
    }

    // ---- fragments ----

    public synchronized void recordFragment(Fragment fragment) {
        if (fragment != null) {
            fragments.put(fragment, Boolean.TRUE);
        }
    }

    /** Recorded fragments that are still added to their host. */
    public synchronized List<Fragment> getFragments() {
        List<Fragment> result = new ArrayList<>();
        // Detached or removed fragments stay recorded until collected, so only added ones are
        // returned.
        for (Fragment fragment : fragments.keySet()) {
            if (fragment != null && fragment.isAdded()) {
                result.add(fragment);
            }
        }
        return result;
    }

    public void dump(PrintWriter writer, String[] args) {
        writer.println("ActivityRecordMgr: visible=" + isAppVisible() + " shownUi=" + shownUi);
        synchronized (this) {
            for (Record record : records) {
                Activity activity = record.activity.get();
                writer.println("  " + (activity == null ? "<gone>" : activity.getClass().getName()) + " " + record.state);
            }
        }
        for (Fragment fragment : getFragments()) {
            writer.println("  fragment " + fragment.getClass().getName());
        }
    }

    // ---- lifecycle ----

    private Record find(Activity activity) {
        if (activity == null) {
            return null;
        }
        for (Record record : records) {
            // Identity comparison; a cleared reference never matches a live activity.
            if (record.activity.get() == activity) {
                return record;
            }
        }
        return null;
    }

    /**
     * A state for an unknown activity appends a new record, so activities first seen after their
     * creation are still listed.
     */
    private synchronized void setState(Activity activity, ActivityState state) {
        Record record = find(activity);
        if (record == null) {
            record = new Record(activity);
            records.add(record);
        }
        record.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Drops records whose activity was collected without an onActivityDestroyed.
        synchronized (this) {
            Iterator<Record> iterator = records.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().activity.get() == null) {
                    iterator.remove();
                }
            }
        }
        setState(activity, ActivityState.onCreate);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setState(activity, ActivityState.onStart);
        boolean becameVisible;
        synchronized (this) {
            // Counting starts rather than watching one activity keeps a switch between activities
            // from looking like leaving, since the next one starts before the previous one stops.
            startedCount++;
            becameVisible = startedCount == 1;
        }
        // Listeners run outside the lock.
        if (becameVisible) {
            for (AppVisibleChangeListener listener : listeners) {
                listener.onInForeground();
                listener.onAppVisibleChange(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        shownUi = true;
        setState(activity, ActivityState.onResume);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setState(activity, ActivityState.onPause);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setState(activity, ActivityState.onStop);
        boolean becameHidden;
        synchronized (this) {
            // Clamped at zero so a stop without a counted start cannot make the count negative.
            startedCount = Math.max(0, startedCount - 1);
            becameHidden = startedCount == 0;
        }
        if (becameHidden) {
            for (AppVisibleChangeListener listener : listeners) {
                listener.onInBackground();
                listener.onAppVisibleChange(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Destroyed activities lose their record, so onDestroy is never stored as a state.
        Record record = find(activity);
        if (record != null) {
            records.remove(record);
        }
    }
}
