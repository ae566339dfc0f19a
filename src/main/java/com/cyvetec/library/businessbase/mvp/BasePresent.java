package com.cyvetec.library.businessbase.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * MVP 的 Present 基类：由 [ParasBindPAnnotation] 创建并 attach 到宿主（Activity、Fragment、Dialog、View），
 * 宿主在各生命周期回调里转发给它。
 */
public class BasePresent {

    /**
     * Null until attachView; a hook that may run earlier must check it.
     */
    protected BaseView mvpView;

    public void attachView(BaseView view) {
        this.mvpView = view;
    }

    /**
     * Every hook is empty, so a subclass overrides only what it needs and calling super is
     * optional.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstance(Bundle outState) {
    }

    public void onRestoreSavedInstance(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
