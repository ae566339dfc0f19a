package com.cyvetec.navigation.action;

import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

/**
 * 导航Action的约束类
 */

public interface INavAction {
    /**
     * 返回Action的id
     *
     * @return Action的id
     */
    long getId();


    /**
     * 返回Action的主图片地址
     */
    String getImageUrl();

    /**
     * 返回Action 的type 类型。
     * @return 返回Action的type类型
     */
    int getActionType();

    /**
     * 返回Action的标题
     */
    String getTargetTitle();

    /**
     * 目标Id
     */
    long getTargetId();

    /**
     * 父Id
     */
    long getParentTargetId();

    /**
     * h5的url
     * @return 返回h5的url
     */
    String getTargetWebUrl();

    /**
     * 获得分享信息
     */
    NavShareInfoAdapter getShareInfo();

    /**
     * 返回H5URL
     *
     * @return H5URL
     */
    String getHybridUrl();

    /**
     * @return 字符串形式的目标ID
     */
    String getTargetString();
}
