package com.cyvetec.community.eventbus

/**
 * 流量提醒弹窗中点击“我要免流量”
 */
class OnClickApplyForKingCard
