/*
 * Keeps an insertion-ordered, duplicate-free set of highlight items and hands observer
 * registration and notification to the delegated observable. None of the mutators here send
 * notifications themselves. It also tracks the highlight views attached to it through weak
 * references. checkToAutoRemoveItem uses those views to drop items whose matchText no longer
 * appears in any live view.
 */
package com.cyvetec.library.ui.view.socialview

import java.lang.ref.WeakReference

/**
 * Implement of our highlight text adapter in simple way.
 */
class HighlightAdapter<T : IHighlightText> internal constructor(
    private var enableAutoRemoveItem: Boolean,
    private val observable: HighlightAdapterDataObservable<T>
) :
    IHighlightAdapterDataObservable<T> by observable {

    /**
     * Public entry point; the broadcaster type stays internal, so each adapter gets its own.
     */
    @JvmOverloads
    constructor(enableAutoRemoveItem: Boolean = true) :
            this(enableAutoRemoveItem, HighlightAdapterDataObservable())
    /**
     * A LinkedHashSet drops duplicates by equals/hashCode and keeps the order items were added; 10
     * is only the starting capacity.
     */
    private val highlightTexts = LinkedHashSet<T>(10)
    /**
     * Weak references let an attached view be collected without first being detached.
     */
    private val attachedViewRef = mutableListOf<WeakReference<IHighlightView>>()

    fun addItem(highlightText: T) {
        highlightTexts.add(highlightText)
    }

    fun addItems(list: List<T>?) {
        list?.also { highlightTexts.addAll(it) }
    }

    fun setItems(list: List<T>?) {
        highlightTexts.clear()
        list?.also { addItems(it) }
    }

    fun setItem(text: T?) {
        highlightTexts.clear()
        text?.also { highlightTexts.add(it) }
    }

    fun clear() {
        highlightTexts.clear()
    }

    fun removeItems(list: List<T>?) {
        // A null or empty list is a no-op.
        if (list.isNullOrEmpty()) {
            return
        }
        highlightTexts.removeAll(list)
    }

    fun getItems(): List<T> {
        // Returns a copy, so callers cannot change the set through the result.
        return highlightTexts.toList()
    }

    fun getItemCount(): Int {
        return highlightTexts.size
    }

    internal fun attach(view: IHighlightView) {
        // Stops the same view from being registered twice.
        if (attachedViewRef.any { it.get() == view }) {
            return
        }
        attachedViewRef.add(WeakReference(view))
    }

    internal fun detach(view: IHighlightView) {
        // Also prunes references whose view has already been collected.
        attachedViewRef.removeAll { it.get() == view || it.get() == null }
    }

    fun checkToAutoRemoveItem() {
        if (!enableAutoRemoveItem) {
            return
        }
        // An item survives only if some live attached view contains its matchText. With no live
        // views attached, none() is true for every item, so the whole set is emptied.
        highlightTexts.removeAll { text ->
            attachedViewRef.none {
                val attachedView = it.get()
                attachedView != null && attachedView.containText(text.matchText)
            }
        }
    }
}
