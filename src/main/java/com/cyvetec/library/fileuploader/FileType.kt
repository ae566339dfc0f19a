/*
 * Lists upload scenes as typeId and requestCode pairs. Ordinal differs from typeId: LIVE has
 * ordinal 2 but typeId 1.
 */
package com.cyvetec.library.fileuploader

enum class FileType constructor(val typeId: Int, val requestCode: Int) {
    //默认场景
    DEFAULT(0, 0),
    FEED_IMAGE(3, 4),
    //直播间的文件上传的token获取
    LIVE(1, 3),
    //头像
    AVATAR(2, 1),
    FEED_AUDIO(4, 5),
    FEED_VIDEO(5, 6),
    COMMENT_IMAGE(6, 7),
    COMMENT_AUDIO(7, 8),
    COMMON_FILE(9, 10);

}
