package com.minotia.builder.pic

/**
 * Whether the picker goes on to a sorting page after picking, and which one; carried as an Int
 * in RequestPicParams.sortType.
 */
enum class SortEnumType(private val type: Int) {
    WithoutSort(0),
    LongPicWithSort(1),
    GroupWithSort(2);

    /**
     * Returns the stored code (0, 1 or 2), not the ordinal.
     */
    fun value(): Int = type
}
