package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

/**
 * What the comic feature reaches once a comic is loaded: the follow-up data and the page scroll mode.
 */
public interface ComicAccess extends IFeatureAccess {
    void initDataAfterComic(TaskResultData taskResultData);

    PageScrollMode currentPageScrollMode();

    void setCurrentPageMode(ComicDetailResponse detailResponse);

}
