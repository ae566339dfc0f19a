/*
 * Extension helpers on a nullable TopicHistoryInfoModel: conversion into a LocalTopicHistoryDetail
 * for the current account, a same-time-line check and a pending-status test. Each helper accepts a
 * null receiver.
 */
package com.cyvetec.comic.library.history.manager

import android.text.TextUtils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.API.model.LocalTopicHistoryDetail
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.util.DateUtil

/**
 *
 * Description ComicHistoryManage扩展函数
 */

fun TopicHistoryInfoModel?.toLocalTopicHistoryDetail(): LocalTopicHistoryDetail {
    val local = LocalTopicHistoryDetail()
    // The account id falls back to 0 when no account provider is registered or it returns null.
    val userId = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getUserId() ?: 0L
    local.account_id = userId
    // A null receiver yields a detail whose history fields are all 0, still tied to the current
    // account.
    local.comic_id = this?.comicId ?: 0
    local.read_image_pos = this?.readPosition ?: 0
    local.read_time = this?.readTime ?: 0
    local.topic_id = this?.topicId ?: 0
    return local
}

infix fun TopicHistoryInfoModel?.isSameTimeLine(model: TopicHistoryInfoModel?): Boolean {
    model?.let {
        // Fills in the argument's time line on demand, changing the argument itself; a readTime
        // later than now is first reset to now.
        if (TextUtils.isEmpty(model.timeLineStr)) {
            //阅读时间不能晚于当前时间
            if (model.readTime > System.currentTimeMillis()) {
                model.readTime = System.currentTimeMillis()
            }
            model.timeLineStr = DateUtil.formatTimeLine(model.readTime)
        }
    } ?: return false
    return TextUtils.equals(this?.timeLineStr, model.timeLineStr)
}

fun TopicHistoryInfoModel?.isPending(): Boolean {
    return "pending" == this?.status
}
