/*
 * Event model for a failure to obtain device identifiers. It records the OAID and IMEI values and
 * the reason each one failed, all starting at "无". Values are set through chaining methods on an
 * instance from create().
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class DistinctIdFailedAnalyzeModel extends BaseModel {
	private String OaidValue;
	private String ImeiValue;
	private String OaidFailedReason;
	private String ImeiFailedReason;

	/**
	 * Sets the four defaults in the body rather than in field initializers; the result is the
	 * same, since every field starts at "无".
	 */
	public DistinctIdFailedAnalyzeModel(EventType eventType) {
		super(eventType);

		OaidValue = "无";
		ImeiValue = "无";
		OaidFailedReason = "无";
		ImeiFailedReason = "无";
	}

	/**
	 * Builds the instance through BaseModel's factory for this event type and casts it; the cast
	 * throws ClassCastException if the factory returns another type.
	 */
	public static DistinctIdFailedAnalyzeModel create() {
		return (DistinctIdFailedAnalyzeModel) create(EventType.DistinctIdFailedAnalyze);
	}

	/**
	 * Despite its name, this stores the given value, null included, and returns this for chaining.
	 * The other three methods below work the same way.
	 */
	public DistinctIdFailedAnalyzeModel getOaidValue(String oaidValue) {
		this.OaidValue = oaidValue;
		return this;
	}

	public DistinctIdFailedAnalyzeModel getImeiValue(String imeiValue) {
		this.ImeiValue = imeiValue;
		return this;
	}

	public DistinctIdFailedAnalyzeModel reportOaidFailReason(String oaidFailedReason) {
		this.OaidFailedReason = oaidFailedReason;
		return this;
	}

	public DistinctIdFailedAnalyzeModel reportImeiFailReason(String imeiFailedReason) {
		this.ImeiFailedReason = imeiFailedReason;
		return this;
	}
}
