/*
 * Declares batch storage, batch removal and a full ordered read of bubble entities on top of
 * BaseDao.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.db.BaseDao;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;

import java.util.List;

/**
 * 评论气泡
 *
 */
public interface DanmuBubbleDao extends BaseDao {
    /**
     * 批量插入气泡
     */
    void insertAll(List<DanmuBubbleEntity> bannerEntities);

    /**
     * 批量删除气泡
     */
    void deleteAll(List<DanmuBubbleEntity> bannerEntities);

    /**
     * The implementation returns every stored bubble, sorted by ascending bubble_order.
     */
    List<DanmuBubbleEntity> queryAll();
}
