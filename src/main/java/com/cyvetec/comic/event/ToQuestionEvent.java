package com.cyvetec.comic.event;

/**
 * The danmu question entry was tapped.
 */
public class ToQuestionEvent {
}
