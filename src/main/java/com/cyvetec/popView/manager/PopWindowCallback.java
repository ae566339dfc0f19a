/*
 * Callback reporting whether the popup window request failed or returned a response.
 */
package com.cyvetec.popView.manager;

import com.cyvetec.comic.rest.model.API.award.PopWindowResponse;

public interface PopWindowCallback {

    void onFail();

    void onSuccess(PopWindowResponse popWindowResponse);

}
