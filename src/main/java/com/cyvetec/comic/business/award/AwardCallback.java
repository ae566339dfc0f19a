package com.cyvetec.comic.business.award;

import com.cyvetec.comic.rest.model.API.award.AwardResponse;

/**
 * Result of loading the reading award.
 */
public interface AwardCallback {
    void onSuccess(AwardResponse response);

    /**
     * Carries no reason, so failures can't be told apart.
     */
    void onFail();
}
