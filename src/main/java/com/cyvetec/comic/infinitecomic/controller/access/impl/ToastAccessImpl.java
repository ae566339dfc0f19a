/*
 * Lets toast logic read the launch details held in the data provider, returning getLaunchDetail's
 * result unchanged.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.controller.access.ToastAccess;
import com.cyvetec.comic.launch.LaunchComicDetail;

/**
 * 详情页提示
 */

public class ToastAccessImpl extends AccessImpl implements ToastAccess {

    public ToastAccessImpl(MainControllerAccess access) {
        super(access);
    }

    @Override
    public LaunchComicDetail getLaunchComicDetail() {
        return access.getDataProvider().getLaunchDetail();
    }
}
