/*
 * Abstract base for main-tab fragments that use their own layouts. It extends MainBaseFragment and
 * declares ScrollToTopable, leaving the scroll behaviour to subclasses. onCreate only delegates to
 * the parent.
 */
package com.cyvetec.main.baseFragment;

import android.os.Bundle;

import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;

/**
 * ================================================
 * MainTabCustomizedBaseFragment
 * <p>
 * Base Fragment for tabs with different layouts
 * ================================================
 */
public abstract class MainTabCustomizedBaseFragment<T extends BasePresent> extends MainBaseFragment implements
        ScrollToTopable {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
