/*
 * Event describing a bubble's visibility, a count and display text, built with create and chained
 * setters. Unset fields default to false, 0 and null.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class ExchangeSignInDanmuBubbleEvent extends BaseEvent {
    private boolean visible;
    private int count;
    private String text;

    public static ExchangeSignInDanmuBubbleEvent create() {
        return new ExchangeSignInDanmuBubbleEvent();
    }

    public ExchangeSignInDanmuBubbleEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public ExchangeSignInDanmuBubbleEvent setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ExchangeSignInDanmuBubbleEvent setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }
}
