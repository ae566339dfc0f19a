/*
 * Holds the award benefits bound from the JSON "benefits" list and picks single entries from it.
 * Both lookups scan from the last element back to the first, so when several entries match, the
 * one nearest the end wins, and null entries are skipped.
 */
package com.cyvetec.comic.rest.model.API.award;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class AwardResponse extends BaseModel {

    @SerializedName("benefits")
    private List<AwardBenefits> mAwardBenefits;

    public List<AwardBenefits> getAwardBenefits() {
        return mAwardBenefits;
    }

    public void setAwardBenefits(List<AwardBenefits> awardBenefits) {
        mAwardBenefits = awardBenefits;
    }


    /**
     * Returns the last non-null benefit whose award type is 3 or 5, or null when none matches.
     */
    public AwardBenefits getMineAward() {
        for (int i = Utility.size(mAwardBenefits) - 1; i >= 0; i--) {
            AwardBenefits benefits = mAwardBenefits.get(i);
            if (benefits == null) continue;
            if (benefits.getAwardType() == 3 || benefits.getAwardType() == 5) {
                return benefits;
            }
        }
        return null;
    }
    /**
     * Same backward scan as getMineAward, but it matches award type 6 only.
     */
    public AwardBenefits getSearchAward() {
        for (int i = Utility.size(mAwardBenefits) - 1; i >= 0; i--) {
            AwardBenefits benefits = mAwardBenefits.get(i);
            if (benefits != null && benefits.getAwardType() == 6) {
                return benefits;
            }
        }
        return null;
    }
}
