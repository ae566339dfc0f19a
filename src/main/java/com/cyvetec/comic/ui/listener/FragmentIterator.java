package com.cyvetec.comic.ui.listener;

import androidx.fragment.app.Fragment;

public interface FragmentIterator {
    /**
     * Called with each fragment the caller walks over, in the caller's order.
     */
    void visit(Fragment fragment);
}
