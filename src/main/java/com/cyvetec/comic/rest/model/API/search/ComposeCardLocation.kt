/*
 * Names the places a card can take in a composed layout: single or two-column, top or bottom, and
 * whether it is the last group.
 */
package com.cyvetec.comic.rest.model.API.search

/**
 * value is only a constructor parameter, not a property, so the numbers 1 to 10 can't be read
 * back; callers have only name and ordinal, which runs 0 to 9.
 */
enum class ComposeCardLocation(value: Int) {
    /**
     * 上或下单列
     */
    SINGLE_COLUMN_TOP(1),
    /**
     * 双列左上
     */
    DOUBLE_COLUMN_LEFT(2),


    /**
     * 双列右上
     */
    DOUBLE_COLUMN_RIGHT(3),
    /**
     * 双列左下
     */
    DOUBLE_BOTTOM_COLUMN_LEFT(4),

    /**
     * 双列右下
     */
    DOUBLE_BOTTOM_COLUMN_RIGHT(5),

    /**
     * 最下的一个单列
     */
    SINGLE_COLUMN_TOP_LAST(6),
    /**
     * 双列左上,下面还有一组两列
     */
    DOUBLE_COLUMN_TOP_LEFT(7),

    /**
     * 双列右上,下面还有一组两列
     */
    DOUBLE_COLUMN_TOP_RIGHT(8),
    /**
     * 双列左上,最后一组两列
     */
    DOUBLE_COLUMN_TOP_LEFT_LAST(9),

    /**
     * 双列右上,最后一组两列
     */
    DOUBLE_COLUMN_TOP_RIGHT_LAST(10)


}
