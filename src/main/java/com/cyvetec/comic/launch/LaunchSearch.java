/*
 * Carries a search page's keyword, hot word, source tag and auto-focus flag, and opens the search
 * activity with a fade transition. launch hands off to launchActivity from the parent class, and
 * afterLaunch applies the fade when the context is an Activity. The four fields round-trip through
 * a Parcel in the same order on both sides.
 */
package com.cyvetec.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.search.refactor.SearchActivity;

public class LaunchSearch extends SimpleLaunchParam {
    public static final Parcelable.Creator<LaunchSearch> CREATOR = new Parcelable.Creator<LaunchSearch>() {
        @Override
        public LaunchSearch createFromParcel(Parcel in) {
            return new LaunchSearch(in);
        }

        @Override
        public LaunchSearch[] newArray(int size) {
            return new LaunchSearch[size];
        }
    };
    private String keyword;
    private String hotWord;
    private String sourceTag;
    private boolean autoFocus = false;

    /**
     * Returns a new instance with every field at its default: null strings and autoFocus false.
     */
    public static LaunchSearch create() {
        return new LaunchSearch();
    }

    public LaunchSearch() {
    }

    protected LaunchSearch(Parcel in) {
        keyword = in.readString();
        hotWord = in.readString();
        sourceTag = in.readString();
        // Only the byte 1 restores true. writeToParcel writes just 1 or 0, so the two sides agree.
        autoFocus = in.readByte() == (byte) 1;
    }

    public String getKeyword() {
        return keyword;
    }

    public LaunchSearch setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getHotWord() {
        return hotWord;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public LaunchSearch setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public LaunchSearch setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(hotWord);
        dest.writeString(sourceTag);
        dest.writeByte((byte) (autoFocus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void launch(Context context) {
        launchActivity(context, SearchActivity.class);
    }

    @Override
    public void beforeLaunch() {

    }

    @Override
    public void afterLaunch(Context context) {
        // A context that is not an Activity, such as an application context, skips the transition
        // override, since only an Activity can set one.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAni, ActivityAnimation.FADE.aniNo);
        }
    }

}
