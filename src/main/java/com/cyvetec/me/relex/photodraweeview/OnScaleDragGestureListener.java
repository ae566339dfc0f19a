package com.cyvetec.me.relex.photodraweeview;

/**
 * 拖拽监听
 */

public interface OnScaleDragGestureListener {

    /**
     * 开始拖拽
     *
     * @param dx 与上一次点的距离
     * @param dy
     */
    void onDrag(float dx, float dy);

    /**
     * 开始 fling 操作
     *
     * @param startX 开始点x
     * @param startY
     * @param velocityX x 方向速率 像数/s
     * @param velocityY
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 开始缩放
     *
     * @param scaleFactor 缩放范围
     * @param focusX 缩放的焦点
     * @param focusY
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 缩放结束
     */
    void onScaleEnd();

}
