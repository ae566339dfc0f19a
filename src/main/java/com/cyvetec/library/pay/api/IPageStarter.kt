package com.cyvetec.library.pay.api

/*
 * 充值相关页面的路由实现定义
 */
interface IPageStarter
