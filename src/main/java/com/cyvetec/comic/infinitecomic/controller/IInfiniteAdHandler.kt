package com.cyvetec.comic.infinitecomic.controller

/**
 * 无限漫画广告处理接口
 */
interface IInfiniteAdHandler
