package com.cyvetec.comic.infinitecomic.task;

public interface TaskResultCallback {

    /**
     * comicId names the comic the loaded data belongs to.
     */
    void onResult(long comicId, TaskResultData data);
}
