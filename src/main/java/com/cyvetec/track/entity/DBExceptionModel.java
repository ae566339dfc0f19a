/*
 * Event model for a failed database operation. It is fixed to the DBException event type and
 * carries one error message.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 数据库操作异常
 *
 */
public class DBExceptionModel extends BaseModel {

    private String ErrorMsg = "无";

    DBExceptionModel(){
        super(EventType.DBException);
    }

    /**
     * Ignores null or empty input and keeps "无", then returns this so calls can chain.
     */
    public DBExceptionModel errorMsg(String errorMsg){
        if(!TextUtils.isEmpty(errorMsg)){
            ErrorMsg = errorMsg;
        }
        return this;
    }

}
