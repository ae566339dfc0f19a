package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One discount step of a voucher: the discount and how many of its uses are left.
 */
public class VoucherDiscountModel implements Parcelable {
    @SerializedName("discount")
    private int discount;
    /**
     * last_count is how many uses of this step are left, total_count how many it had.
     */
    @SerializedName("last_count")
    private int lastCount;
    @SerializedName("total_count")
    private int totalCount;

    /**
     * Reads the three ints in the order writeToParcel writes them; changing one side alone mixes
     * up discount and the counts.
     */
    protected VoucherDiscountModel(Parcel in) {
        discount = in.readInt();
        lastCount = in.readInt();
        totalCount = in.readInt();
    }

    public static final Creator<VoucherDiscountModel> CREATOR = new Creator<VoucherDiscountModel>() {
        @Override
        public VoucherDiscountModel createFromParcel(Parcel in) {
            return new VoucherDiscountModel(in);
        }

        @Override
        public VoucherDiscountModel[] newArray(int size) {
            return new VoucherDiscountModel[size];
        }
    };

    public int getDiscount() {
        return discount;
    }

    public int getLastCount() {
        return lastCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discount);
        dest.writeInt(lastCount);
        dest.writeInt(totalCount);
    }
}
