package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.BaseTrackModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 以 {@link EventType} 为事件名的埋点 model，public 字段即事件属性。
 * 两个 model 的事件类型相同即视为同一事件（KKTrackAgent 按此查找、移除所持有的 model）。
 */
public class BaseModel extends BaseTrackModel {

    /**
     * 事件类型；上报名由父类的 PropertyEvent 字段携带，这里不参与序列化
     */
    public transient EventType PropertyEvent;

    /**
     * 用户的 abtest 分组(0-99)
     */
    public int abtest_group;

    public BaseModel(EventType eventType) {
        // A null type becomes an empty event name, which getEventKey treats as having no type.
        super(eventType == null ? "" : eventType.name());
        PropertyEvent = eventType;
    }

    public BaseModel(EventType eventType, int abtestGroup) {
        this(eventType);
        abtest_group = abtestGroup;
    }

    public static BaseModel create(EventType eventType) {
        return KKTrackAgent.getInstance().getModel(eventType);
    }

    /**
     * A copy made by a JSON round trip carries the type only in the serialized event name.
     */
    public EventType getEventKey() {
        if (PropertyEvent == null && !getEventName().isEmpty()) {
            // valueOf throws IllegalArgumentException when the name matches no EventType constant.
            PropertyEvent = EventType.valueOf(getEventName());
        }
        return PropertyEvent;
    }

    public EventType getType() {
        return PropertyEvent;
    }

    public boolean isValid() {
        return true;
    }

    public void track() {
        KKTrackAgent.getInstance().trackModel(this);
    }

    public String toJSON() {
        return GsonUtil.toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseModel)) {
            return false;
        }
        // Models are compared by event type alone, so two models of the same type with different
        // properties are equal. Two null types are equal too. hashCode follows the same rule.
        return PropertyEvent == ((BaseModel) obj).PropertyEvent;
    }

    @Override
    public int hashCode() {
        return PropertyEvent == null ? 0 : PropertyEvent.hashCode();
    }
}
