/*
 * First-in first-out queue for pending tasks over a LinkedList, with every method synchronized on
 * the queue, so a duplicate check and the insert after it happen as one step. Equality follows T's
 * equals.
 */
package com.cyvetec.library.businessbase.structure;

import java.util.LinkedList;

/**
 * 这个类是用于排队任务的管理类；
 *
 */

public class KKQueue<T> {
    private int maxSize = 0;
    private LinkedList<T> items = new LinkedList<>();

    public KKQueue() {

    }

    /**
     * Duplicates are rejected by default.
     */
    public synchronized void add(T t) {
        add(t, true);
    }

    public synchronized void add(T t, boolean checkDuplicated) {
        if (checkDuplicated && contains(t)) {
            return;
        }
        // The size test uses >, so a limit of 2 still accepts an add at size 2, leaving 3 items; a
        // limit of 0 or below means no limit.
        if (maxSize > 0 && size() > maxSize) {
            return;
        }

        items.offer(t);
    }

    public synchronized T poll() {
        return items.poll();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized boolean contains(T t) {
        return items.contains(t);
    }

    /**
     * Returns the stored element equal to t rather than t itself, or null if there is none.
     */
    public synchronized T findEqual(T t) {
        int index = items.indexOf(t);
        return index < 0 ? null : items.get(index);
    }

    @Override
    public synchronized String toString() {
        return items.toString();
    }
}
