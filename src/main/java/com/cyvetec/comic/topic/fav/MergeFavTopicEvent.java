/*
 * An empty BaseEvent subclass, told apart from other events only by its type.
 */
package com.cyvetec.comic.topic.fav;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class MergeFavTopicEvent extends BaseEvent {
}
