/*
 * Shared base for pricing-marketing events. It holds the personality-price fields and three string
 * lists, each of which starts empty rather than null. Subclasses such as PriceMktSystemModel add
 * their own fields and pass the event type up through this constructor.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PriceMktSystemBaseModel extends BaseModel {
	/* 个性价格名称 */
	public String PersonalityPriceName = "无";
	/* 个性价格的编号，方便分析用 */
	public int PersonalityPriceNumber = 0;
	/* 使用个性价格折扣之后的价格，若无折扣则返回默认kk币价格 */
	public int SubsidyPrice = 0;
	/* 个性价格折扣（Discount：50左右就关掉；X元抵Y元：关掉；固定一折：关掉） */
	public List<String> SubsidyStyle = new ArrayList<>();
	/* 营销系统会员名称（如季、年、包月会员等） */
	public List<String> PriceMktMembershipPrdName = new ArrayList<>();
	/* 会员当前种类价格 */
	public List<String> PriceMktCurrentPrice = new ArrayList<>();

	/**
	 * Because each list is created at declaration, a new instance holds no null list until a
	 * caller assigns one.
	 */
	public PriceMktSystemBaseModel(EventType eventType) {
		super(eventType);
	}
}
