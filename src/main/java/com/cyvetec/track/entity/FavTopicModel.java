/*
 * Event model for favouriting a topic. Callers chain setters on an instance from create(), then
 * call track(). Before delegating to the superclass, track() fills any field still at its unset
 * marker from the shared values held by KKTrackStaticParam. A caller that sets RecId, SourceModule
 * and the like explicitly keeps its values, within the rules below. A few getters expose the
 * stored fields and the inherited source-page levels.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.KKTrackStaticParam;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class FavTopicModel extends SrcPageLevelModel {

	private String TriggerPage = "无";

	private long TopicID = 0L;

	private String TopicName = "无";

	private String TabModuleID = "无";

	private String Category = "无";

	private long AuthorID = 0L;

	private String NickName = "无";

	@Deprecated
	private long FavNumber = 0L;

	@Deprecated
	private long ComicID = 0L;
	@Deprecated
	private String ComicName = "无";

	/**是否付费漫画*/
	private boolean IsPaidComic = false;

	/**是否为光速漫画*/
	private boolean IsLight = false;

	private String SourceModule = "无";
	/**
	 * These start as null rather than "无". track() later fills RecId and RecMap when they are null
	 * or empty.
	 */
	private String SourceModuleTitle = null;

	private String SlgorithmSource = null;

	private String TriggerButtonName = null;

	private String Follow = "无";

	private String RecId = null;

	/**
	 * Both "0" here and 0 in DispatchType are the markers track() treats as unset.
	 */
	private String RecTargetID = "0";

	private int DispatchType = 0;

	private String DistributeType = "无";

	private String SearchKeyword = "无";

	private String ClkItemType = "";

	private String RankingName = "无";

	private String CurModule = "";

	private String TabModuleType = "无";

	private String RecMap = null;


	/**
	 * Goes through BaseModel's factory for the FavTopic event type and casts the result; the cast
	 * throws ClassCastException if the factory returns another type.
	 */
	public static FavTopicModel create() {
		return (FavTopicModel) BaseModel.create(EventType.FavTopic);
	}

	public FavTopicModel(EventType eventType) {
		super(eventType);
	}

	/**
	 * true selects the "本地关注未登录" label, false selects "账号关注登录"; there is no third state once this
	 * is called.
	 */
	public FavTopicModel follow(boolean follow) {
		Follow = follow ? "本地关注未登录" : "账号关注登录";
		return this;
	}

	public FavTopicModel triggerPage(final String triggerPage) {
		TriggerPage = triggerPage;
		return this;
	}

	public FavTopicModel topicId(final long topicId) {
		this.TopicID = topicId;
		return this;
	}

	public FavTopicModel topicName(final String topicName) {
		this.TopicName = topicName;
		return this;
	}

	public FavTopicModel tabModuleID(final String tabModuleID) {
		this.TabModuleID = tabModuleID;
		return this;
	}

	public FavTopicModel category(final String category) {
		this.Category = category;
		return this;
	}

	public FavTopicModel authorId(final long authorId) {
		this.AuthorID = authorId;
		return this;
	}

	public FavTopicModel nickName(final String nickName) {
		this.NickName = nickName;
		return this;
	}

	public FavTopicModel favNumber(final long number) {
		this.FavNumber = number;
		return this;
	}

	public FavTopicModel comicId(final long comicId) {
		this.ComicID = comicId;
		return this;
	}

	public FavTopicModel comicName(final String comicName) {
		this.ComicName = comicName;
		return this;
	}

	public FavTopicModel paidComic(final boolean paidComic) {
		this.IsPaidComic = paidComic;
		return this;
	}

	public FavTopicModel light(final boolean light) {
		this.IsLight = light;
		return this;
	}

	/**
	 * Maps null back to "无" so the field never holds null through this setter.
	 */
	public FavTopicModel sourceModule(final String sourceModule) {
		if (sourceModule == null) {
			this.SourceModule = "无";
		} else {
			this.SourceModule = sourceModule;
		}
		return this;
	}

	public FavTopicModel sourceModuleTitle(final String sourceModuleTitle) {
		this.SourceModuleTitle = sourceModuleTitle;
		return this;
	}

	public FavTopicModel tabModuleType(final String tabModuleType) {
		this.TabModuleType = tabModuleType;
		return this;
	}

	public FavTopicModel slgorithmSource(final String slgorithmSource) {
		this.SlgorithmSource = slgorithmSource;
		return this;
	}

	public FavTopicModel triggerButtonName(final String triggerButtonName) {
		this.TriggerButtonName = triggerButtonName;
		return this;
	}

	public FavTopicModel recId(final String recId) {
		this.RecId = recId;
		return this;
	}

	public FavTopicModel recTargetId(final String recTargetId) {
		this.RecTargetID = recTargetId;
		return this;
	}

	public FavTopicModel dispatchType(final int dispatchType) {
		this.DispatchType = dispatchType;
		return this;
	}

	public FavTopicModel distributeType(final String distributeType) {
		this.DistributeType = distributeType;
		return this;
	}

	public FavTopicModel searchKeyword(final String searchKeyword) {
		this.SearchKeyword = searchKeyword;
		return this;
	}

	public FavTopicModel clickItemType(final String clkType) {
		this.ClkItemType = clkType;
		return this;
	}

	public FavTopicModel rankingName(final String rankingName) {
		this.RankingName = rankingName;
		return this;
	}

	public FavTopicModel curModule(final String curModule) {
		this.CurModule = curModule;
		return this;
	}

	public FavTopicModel recMap(final String recMap) {
		this.RecMap = recMap;
		return this;
	}

	public String recMap() {
		return RecMap;
	}

	public String getTriggerPage() {
		return this.TriggerPage;
	}

	public long getTopicId() {
		return this.TopicID;
	}

	public String getTopicName() { return this.TopicName; }

	public String getCategory() {
		return this.Category;
	}

	public String getSourceModule() {
		return this.SourceModule;
	}

	public String getSourceModuleTitle() {
		return this.SourceModuleTitle;
	}

	public String getSlgorithmSource() {
		return this.SlgorithmSource;
	}

	/**
	 * Returns a source-page field inherited from SrcPageLevelModel. The next two getters do the
	 * same for the other levels.
	 */
	public String getSrcPageLevel1() {
		return this.SrcPageLevel1;
	}

	public String getSrcPageLevel2() {
		return this.SrcPageLevel2;
	}

	public String getSrcPageLevel3() {
		return this.SrcPageLevel3;
	}

	public String getRecId() {
		return this.RecId;
	}

	public String getRecTargetId() {
		return this.RecTargetID;
	}

	public int getDispatchType() {
		return this.DispatchType;
	}

	public String getDistributeType() {
		return this.DistributeType;
	}


	/**
	 * The fills must happen before super.track() so the event carries the final values. Each fill
	 * runs only when its field still holds the unset marker.
	 */
	@Override
	public void track() {
		// "无", null and "" all count as unset here. A set value like "r1" is kept.
		if (TextUtils.equals(this.RecId, "无") ||
				TextUtils.isEmpty(this.RecId)) {
			this.RecId = KKTrackStaticParam.recId();
		}

		// Only the exact string "0" triggers the fill; null or "" is left as is.
		if (TextUtils.equals(this.RecTargetID, "0")) {
			this.RecTargetID = KKTrackStaticParam.recTargetID();
		}

		// An explicit dispatch type of 0 cannot be kept, because 0 is the unset marker.
		if (this.DispatchType == 0) {
			this.DispatchType = KKTrackStaticParam.dispatchType();
		}

		if (TextUtils.equals(this.DistributeType, "无")) {
			this.DistributeType = KKTrackStaticParam.distributeType();
		}

		// Either field being unset triggers both replacements below. For example, with
		// SourceModule "A" and TabModuleType "无", a non-empty static source module also overwrites
		// "A".
		if (TextUtils.equals(this.SourceModule, "无")
				|| TextUtils.equals(this.SourceModule, "无")
				|| SourceModule == null
				|| TextUtils.equals(this.TabModuleType, "无")
				|| TextUtils.equals(this.TabModuleType, "无")
				|| TabModuleType == null) {
			// Each shared value is copied only when it is non-empty, so an empty one leaves the
			// current field, even "无" or null, untouched.
			if (!TextUtils.isEmpty(KKTrackStaticParam.sourceModule())) {
				this.SourceModule = KKTrackStaticParam.sourceModule();
			}
			if (!TextUtils.isEmpty(KKTrackStaticParam.tabModuleType())) {
				this.TabModuleType = KKTrackStaticParam.tabModuleType();
			}
		}

		// Null or empty counts as unset; the shared value is copied as is, even if empty.
		if(TextUtils.isEmpty(RecMap)){
			this.RecMap = KKTrackStaticParam.recMap();
		}

		// Called last, after every fill, so the superclass sees the completed fields.
		super.track();
	}

	/**
	 * Adds no rule and returns SrcPageLevelModel's result unchanged.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}
}
