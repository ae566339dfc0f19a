/*
 * Event holding a private integer type and a nullable content string.
 */
package com.cyvetec.community.eventbus

class PostDanmuSendEvent(private val type: Int, private val content: String?)
