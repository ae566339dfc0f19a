/*
 * Event model for the next step in password recovery, with trigger-page and sign-up-type strings
 * that default to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ForgetPwdNextStepModel extends BaseModel {

    public String TriggerPage="无";

    public String SignupType="无";

    public ForgetPwdNextStepModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Adds no rule of its own, so validity is whatever BaseModel decides.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
