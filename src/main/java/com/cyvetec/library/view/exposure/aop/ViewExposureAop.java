/*
 * Resolves a view by id for an activity. Only for android.R.id.content, on an activity whose class
 * carries the ViewExposure annotation, does it return what KKVEManager's wrapContainer gives for
 * the content root. Every other call is a plain findViewById.
 */
package com.cyvetec.library.view.exposure.aop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.library.view.exposure.annotation.ViewExposure;
import com.cyvetec.library.view.exposure.manager.KKVEManager;

/**
 * 监控根Activity曝光的AOP方法
 */
public class ViewExposureAop {
    /**
     * @param callSite 调用位置的描述，此处不使用
     */
    public static View findExposureView(Activity activity, int viewId, String callSite) {
        if (viewId != android.R.id.content) {
            return activity.findViewById(viewId);
        }
        ViewExposure viewExposure = activity.getClass().getAnnotation(ViewExposure.class);
        //只有在有注解的情况下才进行替换
        if (viewExposure == null) {
            return activity.findViewById(viewId);
        }
        //只处理Android.R.id.content下的View, 只包裹了这一层
        ViewGroup contentRoot = (ViewGroup) activity.findViewById(viewId);
        return KKVEManager.getInstance().wrapContainer(contentRoot, activity);
    }
}
