/*
 * Contract for views that can scroll back to their top, given animated and jump flags.
 */
package com.cyvetec.librarybase.viewinterface;

public interface ScrollToTopable {
    void scrollToTop(boolean animated, boolean jump);
}
