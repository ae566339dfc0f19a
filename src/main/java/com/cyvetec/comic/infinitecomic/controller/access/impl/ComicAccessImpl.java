/*
 * Connects comic loading to other parts: once a comic's data arrives it asks CommentController to
 * load comments, and it reads or sets the page scroll mode held in the data provider.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.controller.CommentController;
import com.cyvetec.comic.infinitecomic.controller.access.ComicAccess;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;

public class ComicAccessImpl extends AccessImpl implements ComicAccess {

    public ComicAccessImpl(MainControllerAccess access) {
        super(access);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    /**
     * Comments load for the comic id carried in the task result, and findController's result is
     * cast, so it must be a CommentController.
     */
    @Override
    public void initDataAfterComic(TaskResultData taskResultData) {
        ((CommentController) access.findController(CommentController.class)).loadComments(taskResultData, taskResultData.getComicId());

    }

    @Nullable
    @Override
    public PageScrollMode currentPageScrollMode() {
        return access.getDataProvider().resolvePageScrollMode();
    }

    /**
     * Only a vertical comic type changes the mode; for example, a getComicType() equal to
     * PageScrollMode.Vertical.order sets Vertical, while a null response or any other type leaves
     * the provider's mode as it is.
     */
    @Override
    public void setCurrentPageMode(ComicDetailResponse detailResponse) {
        if (detailResponse == null) return;
        if (detailResponse.getComicType() == PageScrollMode.Vertical.order) {
            access.getDataProvider().setPageScrollMode(PageScrollMode.Vertical);
        }

    }
}
