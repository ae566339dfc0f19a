/*
 * Declares the Room statements over topic_history_info that HistoryCache calls. Most statements
 * are scoped by user_id. Most list queries sort newest first by the later of update_date and
 * read_time, but the limited getAccountAll and getAccountVisibleAll sort by read_time alone.
 * Deletes and updates return row counts, which callers turn into success flags by testing for
 * nonzero. Both inserts use REPLACE, so a row with an existing key is overwritten.
 */
package com.cyvetec.comic.library.history.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao

/**
 * Paged queries skip pageSize * (page - 1) rows: with pageSize 10, page 1 skips none and page 4
 * skips 30. The case expression sorts a row with update_date 500 and read_time 300 at 500, which
 * puts it ahead of a row whose later value is 400.
 */
@Dao
interface HistoryDao : IKeepClass, BaseDao {

    /**
     * 查询用户所有阅读过的漫画
     */
    @Query("select * from topic_history_info where user_id = :userId order by (case when update_date > read_time then update_date else read_time end) desc ")
    fun getAccountAll(userId: Long): MutableList<TopicHistoryInfoModel>?


    /**
     * 查询用户所有阅读过的漫画
     */
    @Query("select * from topic_history_info where user_id = :userId order by read_time desc limit :limit")
    fun getAccountAll(userId: Long, limit: Int): MutableList<TopicHistoryInfoModel>?

    /**
     * 查询当前所有未合并的可见历史
     * 查出当前用户的记录、当前本地未合并的数据记录
     */

    @Query("select * from topic_history_info where show = 1 and (merged_local = 0 or user_id = :userId) order by (case when update_date > read_time then update_date else read_time end) desc limit :limit")
    fun getAccountNoMergedVisibleAll(userId: Long, limit: Int): MutableList<TopicHistoryInfoModel>?

    /**
     * 查询当前所有可见历史
     */
    @Query("select * from topic_history_info where show = 1 and user_id = :userId order by read_time desc limit :limit")
    fun getAccountVisibleAll(userId: Long, limit: Int): MutableList<TopicHistoryInfoModel>?

    /**
     * 查询当前可见区间指定用户可见所有阅读漫画
     */
    @Query("select * from topic_history_info where show = 1 and user_id =  :userId order by (case when update_date > read_time then update_date else read_time end) desc ")
    fun getAccountVisibleAllHistory(userId: Long): List<TopicHistoryInfoModel>

    /**
     * 查询当前可见区间指定用户可见所有阅读漫画
     */
    @Query("select * from topic_history_info where show = 1 and user_id =  :userId and continue_read_comic_id = comic_id order by (case when update_date > read_time then update_date else read_time end) desc ")
    fun getAccountVisibleFreeHistory(userId: Long): List<TopicHistoryInfoModel>

    /**
     * 查询当前可见区间指定用户可见所有阅读漫画
     */
    @Query("select * from topic_history_info where show = 1 and user_id =  :userId and continue_read_comic_id != comic_id order by (case when update_date > read_time then update_date else read_time end) desc ")
    fun getAccountVisiblePaidHistory(userId: Long): List<TopicHistoryInfoModel>

    /**
     * 批量删除
     * @return 操作数
     */
    @Delete
    fun deleteAll(list: List<TopicHistoryInfoModel>): Int

    /**
     * 保存的历史记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveHistorys(list: List<TopicHistoryInfoModel>?)

    /**
     * 保存历史记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveHistory(history: TopicHistoryInfoModel)

    /**
     * 分页查询当前用户历史记录
     * limitCount * (pageNum - 1) * 1.0
     * limitCount * pageNum;
     * limit  limitCount * (pageNum - 1) * 1.0, limitCount
     */
    @Query("select * from topic_history_info where user_id = :userId order by (case when update_date > read_time then update_date else read_time end) desc limit :pageSize * (:page - 1) * 1.0, :pageSize")
    fun getPageAsync(userId: Long, page: Int, pageSize: Int): List<TopicHistoryInfoModel>

    /**
     * 获取阅读超过两项(含2)的Topic列表
     */
    @Query("select * from topic_history_info where user_id = :userId and comic_read_rate = 100 order by (case when update_date > read_time then update_date else read_time end) desc limit :pageSize * (:page - 1) * 1.0, :pageSize")
    fun getReadMoreOneTopicHistory(userId: Long, page: Int, pageSize: Int): List<TopicHistoryInfoModel>?

    /**
     * 根据topicID从用户可见区删除
     */
    @Query("delete from topic_history_info where user_id = :userId and topic_id = :topicId")
    fun deleteHistory(topicId: Long, userId: Long): Int

    /**
     * 根据topicIds从用户可见区删除
     */
    @Query("delete from topic_history_info where user_id = :userId and topic_id in(:topicIds)")
    fun deleteHistorys(topicIds: List<Long>, userId: Long): Int

    /**
     * Removes every row of the user, visible or not; the count is 0 when the account had none.
     */
    @Query("delete from topic_history_info where user_id = :userId")
    fun clearAll(userId: Long): Int

    /**
     * Takes userId before topicId and, unlike getHistory, does not skip rows with is_deleted set.
     */
    @Query("select * from topic_history_info where user_id = :userId and topic_id = :topicId")
    fun getKKTopicHistory(userId: Long, topicId: Long): TopicHistoryInfoModel?

    @Query("delete from topic_history_info where merged_local = :userId")
    fun cleanCacheDelete(userId: Long): Int

    /**
     * Room matches the row by the entity's primary key and returns how many rows changed, which is
     * 0 when no stored row has that key.
     */
    @Update
    fun updateHistory(newHistory: TopicHistoryInfoModel): Int


    /**
     * Returns null when the user has no row for the topic or when that row has is_deleted set.
     */
    @Query("select * from topic_history_info where topic_id = :topicId and user_id = :userId and is_deleted = 0")
    fun getHistory(topicId: Long, userId: Long): TopicHistoryInfoModel?

    @Query("update topic_history_info set comic_title=:title, is_STATUS_LATEST_PUBLISHED =:published,is_new_topic =:isNew,unRead_comic_count =:unReadCount,isReadLess =:isReadLess where topic_id = :topicId and is_deleted = 0")
    fun updateComicTitle(title: String, published: Int, isNew: Boolean, unReadCount: Int, isReadLess: Boolean, topicId: Long): Int

    /**
     * Runs the same statement as clearAll: every row of the user is deleted, whatever its show
     * value.
     */
    @Query("delete from topic_history_info where user_id = :userId")
    fun deleteUserVisibleHistorys(userId: Long): Int

}
