package com.cyvetec.comic.business.find.label;

/**
 * name() is the value that is stored in the selection and uploaded, so it must be unique among the
 * labels.
 */
public interface LabelSettingModel {
    /**
     * 标签名称。
     */
    String name();

    /**
     * 标签是否被选中。
     */
    boolean isSelected();

    /**
     * 设置新的选中态。
     * @param newSelected 新的选中态。
     */
    void setSelected(boolean newSelected);
}
