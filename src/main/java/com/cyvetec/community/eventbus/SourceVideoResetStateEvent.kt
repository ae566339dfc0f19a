package com.cyvetec.community.eventbus

/**
 * 重置播放资源状态
 */
class SourceVideoResetStateEvent(var state: Int) {


}
