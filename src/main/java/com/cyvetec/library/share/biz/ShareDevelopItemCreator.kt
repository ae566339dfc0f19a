package com.cyvetec.library.share.biz

/**
 *
 * 开发者调试用分享项目creator
 */
class ShareDevelopItemCreator
