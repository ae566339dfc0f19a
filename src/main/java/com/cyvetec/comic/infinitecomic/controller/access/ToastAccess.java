package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

/**
 * What the toast feature reaches: the launch parameters of the page.
 */
public interface ToastAccess extends IFeatureAccess {
    LaunchComicDetail getLaunchComicDetail();

}
