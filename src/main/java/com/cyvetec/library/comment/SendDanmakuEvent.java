/*
 * Callback that receives the text content of a danmaku to send.
 */
package com.cyvetec.library.comment;

public interface SendDanmakuEvent {
    void onSend(String content);
}
