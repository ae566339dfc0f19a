package com.cyvetec.search.result.mixed.holder

/**
 * 无结果提示行的 present
 */
interface ISearchNoResultTipsVHPresent
