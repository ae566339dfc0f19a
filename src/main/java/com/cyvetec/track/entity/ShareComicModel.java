/*
 * Public fields hold the comic, topic, author, price and platform details of a comic share event.
 * Strings default to "无", IDs to 0L, flags to false and CurrentPrice to 0, which the field note
 * gives as the value for free comics. Callers fill the fields directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ShareComicModel extends BaseModel {
	/**
	 * 触发页
	 * 点击分享按钮所在的页面标题，
	 * 如漫画页、我的收藏页面、我的浏览页面。
	 * 若外部分享进入本页面，此字符串为空
	 */
	public String TriggerPage = "无";
	/**
	 * 漫画id
	 */
	public long ComicID = 0L;
	/**
	 * 漫画名称
	 */
	public String ComicName = "无";
	/**
	 * 专题id
	 */
	public long TopicID = 0L;
	/**
	 * 专题名称
	 */
	public String TopicName = "无";
	/**
	 * 漫画分类
	 */
	public String Category = "无";
	/**
	 * 作者id
	 */
	public long AuthorID = 0L;
	/**
	 * 作者名称
	 */
	public String NickName = "无";
	/**
	 * 分享平台
	 */
	public String SharePlatform = "无";
	/**
	 * 是否收费漫
	 */
	public boolean IsPaidComic = false;
	/**
	 * 漫画当前购买价格，若为免费则取0
	 */
	public int CurrentPrice = 0;
	/**
	 * 累计看，宽松看
	 */
	public boolean IsLight = false;

	public ShareComicModel(EventType type) {
		super(type);
	}

	/**
	 * Delegates to the inherited check without adding rules of its own.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}
}
