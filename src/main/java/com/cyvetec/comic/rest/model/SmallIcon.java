/*
 * Maps a small icon entry from JSON onto the inherited navigation action, adding a title, an image
 * type code and display areas, and classifies the image through ImageUrlHelper.
 */
package com.cyvetec.comic.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.entrances.OperateEntranceInterface;
import com.cyvetec.image.ImageUrlHelper;
import com.cyvetec.navigation.model.AbstractNavActionModel;

public class SmallIcon extends AbstractNavActionModel implements OperateEntranceInterface {
	@SerializedName("title")
	protected String title;

	/**
	 * Prefers a non-empty targetTitle and otherwise falls back to the id as text: id 0 gives an
	 * empty string, and id 42 gives "42".
	 */
	@Override
	public String getTargetTitle() {
		if (!TextUtils.isEmpty(targetTitle)) {
			return targetTitle;
		} else if (id == 0) {
			return "";
		} else {
			return id + "";
		}
	}

	public int getImageType() {
		return urlType;
	}

	public void setImageType(int imageType) {
		this.urlType = imageType;
	}

	@SerializedName("url_type")
	private int urlType;


	public int[] getShowAreas() {
		return showAreas;
	}

	@SerializedName("show_area")
	private int[] showAreas;

	@Override
	public String activityName() {
		return title;
	}

	/**
	 * Animated here means GIF or WebP, as ImageUrlHelper judges from the stored type code.
	 */
	public boolean isDynamicImage(){
		return ImageUrlHelper.isGifOrWebp(urlType);
	}

	public boolean isGif(){
		return ImageUrlHelper.isGif(urlType);
	}

	public boolean isWebp(){
		return ImageUrlHelper.isWebp(urlType);
	}

}
