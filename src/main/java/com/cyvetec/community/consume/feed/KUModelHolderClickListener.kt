package com.cyvetec.community.consume.feed

/**
 * 事件监听接口
 */
interface KUModelHolderClickListener
