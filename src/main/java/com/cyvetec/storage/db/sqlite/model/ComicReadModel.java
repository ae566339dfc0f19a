/*
 * Extends ComicRead with a local id and an account id, and converts a read record into a
 * ComicRecord. The static helpers test read progress against thresholds.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.google.gson.annotations.Expose;
import com.cyvetec.comic.rest.model.ComicRead;
import com.cyvetec.comic.rest.model.ComicRecord;

public class ComicReadModel extends ComicRead{
    @Expose(deserialize = false, serialize = false)
    private long id;

    @Expose(deserialize = false, serialize = false)
    private long accountId;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }


    @Override
    public String toString() {
        return "{" +
                "id: " + id +
                ", accountId: " + accountId +
                ", uploadSuccess: " + isUploadSuccess() +
                '}';
    }

    /**
     *
     * 判断当前的漫画是否阅读进度是否满了
     */
    public static boolean isFullyRead(ComicReadModel comicReadModel) {
        if (comicReadModel == null) return false;
        if (comicReadModel.getTotalCount() == 0) return false;
        // This uses integer division: a maxReadCount of 9 out of 10 gives 90 and counts as read,
        // while 8 of 10 gives 80 and does not. A total of 0 returns false before dividing.
        if ((comicReadModel.getMaxReadCount() * 100 / comicReadModel.getTotalCount()) >= 90) return true;
        return false;
    }

    public static boolean exceedsTenPercent(int value, int base) {
        // The test is strictly greater: value 3 with base 30 compares 3 > 3.0 and is false, while
        // value 4 is true.
        return (value > base * 0.1);
    }

    public ComicRecord toComicRecord(){
        ComicRecord comicRecord = new ComicRecord();
        comicRecord.setUserId(accountId);
        comicRecord.setReadCount(getReadCount());
        comicRecord.setReadTime(getReadTime());
        comicRecord.setComicId(getComicId());
        comicRecord.setTotalCount(getTotalCount());
        // A max read count of 0 falls back to the read count, and a max time of 0 falls back to
        // the read time.
        comicRecord.setMaxReadCount(getMaxReadCount()==0?getReadCount():getMaxReadCount());
        comicRecord.setMaxReadCountTime(getMaxReadCountTime()==0?getReadTime():getMaxReadCountTime());

        return comicRecord;
    }
}
