/*
 * Common contract for MVP hosts: exposes the Android context, UI context, container view and an Rx
 * transformer tied to the host's destroy event.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvetec.library.base.ui.UIContext;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * baseview标志接口，统一增加些属性
 *
 */

public interface BaseView {

    Context getCtx();

    <T> LifecycleTransformer<T> bindUntilDestroy();


    UIContext getUiContext();

    ViewGroup getContainerView();
}
