package com.cyvetec.library.tracker.route

/**
 * 页面层级。按声明顺序比较：只有高于 NORMAL 的 LEVEL1..LEVEL6 计入页面层级维表，
 * LEVEL1 为最上一级；DYNAMIC 表示按父页面层级动态计算，IGNORE 表示不参与层级。
 * level 为 H5 页面传来的层级数值
 */
enum class Level(private val level: Int) {
    /**
     * The negative markers come first, so declaration order does not follow the numeric level.
     */
    DYNAMIC(-1),
    IGNORE(-2),
    NORMAL(0),
    LEVEL1(1),
    LEVEL2(2),
    LEVEL3(3),
    LEVEL4(4),
    LEVEL5(5),
    LEVEL6(6);

    fun getLevel(): Int = level
}
