/*
 * Holds one cacheable ad material, with its type, URL and checksum, mapped by Gson and passable
 * through a Parcel. Identity rests on URL and checksum only, so comparisons and hash sets ignore
 * the type.
 */
package com.cyvetec.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AdCacheMaterial implements Parcelable {
    @SerializedName("material_type")
    private int materialType; // 素材类型

    @SerializedName("url")
    private String url; // 素材地址

    @SerializedName("digest")
    private String digest; // 校验码

    /**
     * Fields are read in the same order writeToParcel writes them (type, URL, digest); changing
     * one side without the other corrupts unparceled objects.
     */
    protected AdCacheMaterial(Parcel in) {
        materialType = in.readInt();
        url = in.readString();
        digest = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(materialType);
        dest.writeString(url);
        dest.writeString(digest);
    }

    public static final Creator<AdCacheMaterial> CREATOR =
            new Creator<AdCacheMaterial>() {
                @Override
                public AdCacheMaterial createFromParcel(Parcel in) {
                    return new AdCacheMaterial(in);
                }

                @Override
                public AdCacheMaterial[] newArray(int size) {
                    return new AdCacheMaterial[size];
                }
            };

    public int getMaterialType() {
        return materialType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AdCacheMaterial other = (AdCacheMaterial) obj;
        // materialType is not compared, so materials with equal URL and digest are equal even if
        // their types differ; a null field only equals null.
        if (this.url != null ? !this.url.equals(other.url)
                : other.url != null) {
            return false;
        }
        if (this.digest != null ? !this.digest.equals(other.digest)
                : other.digest != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counted as 0, so equal objects always hash
        // alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (digest != null ? digest.hashCode() : 0);
        return result;
    }
}
