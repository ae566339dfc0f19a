/*
 * Base for controllers that hold a Context and expose Activity-style lifecycle and event hooks for
 * a host to call. Every hook except onDestroy has an empty or false-returning default, so
 * subclasses override only what they use, while each concrete controller must implement onDestroy.
 */
package com.cyvetec.librarybase.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cyvetec.library.base.proguard.IKeepPublicMethodName;

/**
 * 代码逻辑控制器的基类
 */

public abstract class BaseController<CT extends Context> implements IKeepPublicMethodName {

    /** 控制器target */
    protected CT context;

    /**构造函数*/
    public BaseController(CT ct) {
        // The context is held as given, and subclasses reach it through the protected field.
        context = ct;
    }

    /** 生命周期 */

    public void onCreate(){

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onPostResume(){

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRestart() {

    }

    public void onStart() {
    }

    public void onResume(){

    }

    public abstract void onDestroy();

    public void onPause() {

    }

    public void onStop() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Activity通用功能抽离
    ///////////////////////////////////////////////////////////////////////////

    //处理来自Activity的返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
    }

    //返回处理
    public boolean onBackPressed() {
        // False means the back press was not consumed; BaseGroupController.canExitOnBack returns
        // true as soon as any child returns true here.
        return false;
    }

    //触摸事件
    public boolean dispatchTouchEvent(MotionEvent ev){
        // The default of false tells the caller the touch event was not consumed.
        return false;
    }

    //finish自己
    public void finish(){

    }
}
