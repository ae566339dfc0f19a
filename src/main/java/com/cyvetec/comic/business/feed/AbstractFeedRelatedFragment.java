/*
 * Base fragment that casts its host activity to IFeedPublisher in onCreate for subclasses; a host
 * that does not implement it throws ClassCastException there.
 */
package com.cyvetec.comic.business.feed;

import android.os.Bundle;

import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;

/**
 * 所有与feed相关的fragment的基类，从宿主Activity获取
 * IFeedPublisher
 */
public abstract class AbstractFeedRelatedFragment extends ButterKnifeFragment {
    IFeedPublisher publisher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publisher = (IFeedPublisher) getActivity();
    }
}
