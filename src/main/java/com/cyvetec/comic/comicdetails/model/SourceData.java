/*
 * Carries the module, module title and tab module type of the page that opened a comic detail
 * page. It is built fluently from create() and passed along either as a Parcelable or as a Bundle.
 * The module and tab module type setters turn null or empty input into "", while the title is
 * stored as given and may stay null. writeToParcel and the Parcel constructor must handle the
 * three strings in the same order, and toBundle and create(Bundle) must share the same keys for
 * the values to survive the trip.
 */
package com.cyvetec.comic.comicdetails.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * 漫画详情跳漫画详情来源页标识
 */

public class SourceData implements Parcelable, IKeepWholeClass {
    //来源模块标识
    private String mSourceModule;
    //来源模块 title
    private String mSourceModuleTitle;
    //来源详情页tab moduleType 标识
    private String mSourceTabModuleType;

    private static String KEY_SOURCE_MODULE = "key_source_module";
    private static String KEY_SOURCE_MODULE_TITLE = "key_source_module_title";
    private static String KEY_SOURCE_TABMODULETYPE = "key_source_tab_moduletype";

    /**
     * Private so instances come from create(), which starts with all three fields null until the
     * setters run.
     */
    private SourceData() {
    }

    public static SourceData create() {
        return new SourceData();
    }

    public SourceData sourceModule(String sourceModule) {
        if (TextUtils.isEmpty(sourceModule)) {
            this.mSourceModule = "";
        } else {
            this.mSourceModule = sourceModule;
        }
        return this;
    }

    public SourceData sourceModuleTitle(String sourceModuleTitle) {
        this.mSourceModuleTitle = sourceModuleTitle;
        return this;
    }

    public String sourceModule() {
        return mSourceModule;
    }

    public String sourceModuleTitle() {
        return mSourceModuleTitle;
    }

    public String sourceTabModuleType() {
        return mSourceTabModuleType;
    }

    public SourceData sourceTabModuleType(String sourceTabModuleType) {
        if (TextUtils.isEmpty(sourceTabModuleType)) {
            this.mSourceTabModuleType = "";
        } else {
            this.mSourceTabModuleType = sourceTabModuleType;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSourceModule);
        dest.writeString(mSourceModuleTitle);
        dest.writeString(mSourceTabModuleType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two lines would mix up
     * module and title.
     */
    protected SourceData(Parcel in) {
        mSourceModule = in.readString();
        mSourceModuleTitle = in.readString();
        mSourceTabModuleType = in.readString();
    }

    public static final Creator<SourceData> CREATOR = new Creator<SourceData>() {
        @Override
        public SourceData createFromParcel(Parcel source) {
            return new SourceData(source);
        }

        @Override
        public SourceData[] newArray(int size) {
            return new SourceData[size];
        }
    };

    public Bundle toBundle() {
        Bundle sourceBundle = new Bundle();
        sourceBundle.putString(KEY_SOURCE_MODULE, mSourceModule);
        sourceBundle.putString(KEY_SOURCE_MODULE_TITLE, mSourceModuleTitle);
        sourceBundle.putString(KEY_SOURCE_TABMODULETYPE, mSourceTabModuleType);
        return sourceBundle;
    }

    /**
     * Absent keys default to null, so after this call module and tab module type are "" and the
     * title is null, matching what a freshly set instance would hold.
     */
    public static SourceData create(Bundle infoBundle) {
        return SourceData.create()
                .sourceModule(infoBundle.getString(KEY_SOURCE_MODULE, null))
                .sourceModuleTitle(infoBundle.getString(KEY_SOURCE_MODULE_TITLE, null))
                .sourceTabModuleType(infoBundle.getString(KEY_SOURCE_TABMODULETYPE, null));
    }
}
