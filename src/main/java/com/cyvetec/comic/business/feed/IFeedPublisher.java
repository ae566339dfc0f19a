package com.cyvetec.comic.business.feed;

/**
 * Feed发布事件接口
 */
public interface IFeedPublisher {
}
