package com.cyvetec.comic.event.guide;

import com.cyvetec.library.businessbase.event.BaseEvent;

/**
 * event bus 事件
 */

public class ShowGuideEvent extends BaseEvent {
}
