/*
 * Single process-wide registry that pushes one history-list selection update to every registered
 * listener. getInstance builds it on first call, notifySelectedChanged walks the shared list, and
 * clearListeners empties it for every caller at once.
 */
package com.cyvetec.comic.library.history.observer;

import com.cyvetec.library.businessbase.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者
 */
public class HistorySelectedObserver {

    private List<SelectedChangeListener> listeners;

    private static HistorySelectedObserver instance;

    private HistorySelectedObserver() {
        listeners = new ArrayList<>();
    }

    public static HistorySelectedObserver getInstance() {
        // The second null check, made inside the class lock, stops two threads that both saw null
        // from each constructing an instance.
        if (instance == null) {
            synchronized (HistorySelectedObserver.class) {
                if (instance == null) {
                    instance = new HistorySelectedObserver();
                }
            }
        }
        return instance;
    }

    public void notifySelectedChanged(int selectedCount, boolean isSelected) {
        if (!Utility.isEmpty(listeners)) {
            for (SelectedChangeListener changeListener : listeners) {
                // Each listener gets the flag first and then the count: (3, true) calls
                // onSelectedChanged(true) and then onIndexChanged(3). Null entries are skipped.
                if (changeListener != null) {
                    changeListener.onSelectedChanged(isSelected);
                    changeListener.onIndexChanged(selectedCount);
                }
            }
        }
    }

    public void clearListeners() {
        if (!Utility.isEmpty(listeners)) {
            listeners.clear();
        }
    }

    public interface  SelectedChangeListener {

        void onSelectedChanged(boolean isSelected);

        void onIndexChanged(int selectedCount);
    }

}
