package com.cyvetec.search.result.mixed.holder

/**
 * 无结果行的 present
 */
interface ISearchNoRltVHPresent
