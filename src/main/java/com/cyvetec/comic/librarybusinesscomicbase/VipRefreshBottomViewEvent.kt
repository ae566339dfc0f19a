package com.cyvetec.comic.librarybusinesscomicbase

/**
 * 刷新会员中心底部view
 */
class VipRefreshBottomViewEvent(
)
