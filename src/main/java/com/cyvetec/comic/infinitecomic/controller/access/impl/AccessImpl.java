/*
 * Base for the feature access objects: each wraps a MainControllerAccess and reaches the host
 * activity through it. View lookups go through ViewExposureAop against that activity, and pass a
 * fixed string that names this method.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import android.view.View;

import androidx.annotation.IdRes;

import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;
import com.cyvetec.librarybase.controller.access.impl.BaseAccessImpl;

public class AccessImpl extends BaseAccessImpl<MainControllerAccess> implements IFeatureAccess {

    public AccessImpl(MainControllerAccess access) {
        super(access);
    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) ViewExposureAop.findExposureView(access.getMvpActivity(),id, "com.cyvetec.comic.infinitecomic.controller.access.impl.AccessImpl : findViewById : (I)Landroid/view/View;");
    }
}
