package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A topic voucher of the user: its topic, what is left, and its discount steps. type 2 and 3 are
 * vouchers that were used up or expired.
 */
public class VoucherModel implements Parcelable {
    @SerializedName("type")
    private int type;
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("voucher_total")
    private int voucherTotal;
    @SerializedName("voucher_consume")
    private int voucherConsume;
    @SerializedName("next_discount")
    private int nextDiscount;
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("voucher_discount_models")
    private List<VoucherDiscountModel> voucherDiscountModels;
    @SerializedName("voucher_last_model")
    private VoucherLastModel voucherLastModel;

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them. A field added or moved
     * on one side only shifts every later read and corrupts the object.
     */
    protected VoucherModel(Parcel in) {
        type = in.readInt();
        topicId = in.readLong();
        topicTitle = in.readString();
        coverImageUrl = in.readString();
        voucherTotal = in.readInt();
        voucherConsume = in.readInt();
        nextDiscount = in.readInt();
        expireTime = in.readLong();
        // writeTypedList writes null as an empty marker, so a null list comes back null, not
        // empty.
        voucherDiscountModels = in.createTypedArrayList(VoucherDiscountModel.CREATOR);
        // The class loader is needed to find VoucherLastModel's CREATOR. A null model is written
        // as null and read back as null.
        voucherLastModel = in.readParcelable(VoucherLastModel.class.getClassLoader());
    }

    public static final Creator<VoucherModel> CREATOR = new Creator<VoucherModel>() {
        @Override
        public VoucherModel createFromParcel(Parcel in) {
            return new VoucherModel(in);
        }

        @Override
        public VoucherModel[] newArray(int size) {
            return new VoucherModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getVoucherTotal() {
        return voucherTotal;
    }

    public int getVoucherConsume() {
        return voucherConsume;
    }

    public int getNextDiscount() {
        return nextDiscount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<VoucherDiscountModel> getVoucherDiscountModels() {
        return voucherDiscountModels;
    }

    public VoucherLastModel getVoucherLastModel() {
        return voucherLastModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(topicId);
        dest.writeString(topicTitle);
        dest.writeString(coverImageUrl);
        dest.writeInt(voucherTotal);
        dest.writeInt(voucherConsume);
        dest.writeInt(nextDiscount);
        dest.writeLong(expireTime);
        dest.writeTypedList(voucherDiscountModels);
        // writeParcelable stores the class name, so VoucherLastModel must keep its name and
        // CREATOR to be read back.
        dest.writeParcelable(voucherLastModel, flags);
    }

    /**
     * The newest uses of the voucher and the discount they come with.
     */
    public static class VoucherLastModel implements Parcelable {
        @SerializedName("newest_count")
        private int newestCount;
        @SerializedName("discount")
        private int discount;

        /**
         * Order must match writeToParcel: newestCount first, then discount.
         */
        protected VoucherLastModel(Parcel in) {
            newestCount = in.readInt();
            discount = in.readInt();
        }

        public static final Creator<VoucherLastModel> CREATOR = new Creator<VoucherLastModel>() {
            @Override
            public VoucherLastModel createFromParcel(Parcel in) {
                return new VoucherLastModel(in);
            }

            @Override
            public VoucherLastModel[] newArray(int size) {
                return new VoucherLastModel[size];
            }
        };

        public int getNewestCount() {
            return newestCount;
        }

        public int getDiscount() {
            return discount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(newestCount);
            dest.writeInt(discount);
        }
    }
}
