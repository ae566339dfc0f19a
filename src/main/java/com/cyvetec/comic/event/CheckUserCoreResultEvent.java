/*
 * Result event holding a code, content text, an extra string, a level and two flags. Instances
 * come from create and are filled through setters that each return the same object, so a result
 * can be built in one chained expression. Unset fields keep the Java defaults of 0, null or false.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class CheckUserCoreResultEvent extends BaseEvent {
    private int code;
    private String content;
    private String extra;
    private int level;
    private boolean visible;
    private boolean flag;

    public static CheckUserCoreResultEvent create() {
        return new CheckUserCoreResultEvent();
    }

    public CheckUserCoreResultEvent setContent(String content) {
        this.content = content;
        return this;
    }

    public CheckUserCoreResultEvent setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public CheckUserCoreResultEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public CheckUserCoreResultEvent setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public CheckUserCoreResultEvent setLevel(int level) {
        this.level = level;
        return this;
    }

    public CheckUserCoreResultEvent setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isFlag() {
        return flag;
    }
}
