package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 按事件类型创建埋点 model，无对应 model 时返回 null
 */
public interface IModelCreator {
    /**
     * Callers must handle a null result before using the model.
     */
    BaseModel createModel(EventType eventType);
}
