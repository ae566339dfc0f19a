package com.cyvetec.guideview;

/**
 * 高亮区域的形状
 */
public enum LightType {
    /**
     * Drawn as a circle but hit-tested with its rect.
     */
    Circle,
    Rectangle
}
