package com.cyvetec.track.entity;

/**
 * 阅读来源信息，进程内共享一份；clearModel 后恢复默认值
 */
public class KKSourceModel {

    private static final String DEFAULT = "无";

    /**
     * Built when the class loads, so getInstance never gives null and every caller shares this one
     * object.
     */
    private static final KKSourceModel INSTANCE = new KKSourceModel();

    private String mSourceModule = DEFAULT;
    private String mSlgorithmSource = DEFAULT;
    private String mFollowOptionState = DEFAULT;

    public static KKSourceModel getInstance() {
        return INSTANCE;
    }

    public String getSourceModule() {
        return mSourceModule;
    }

    public String getSlgorithmSource() {
        return mSlgorithmSource;
    }

    public String followOptionState() {
        return mFollowOptionState;
    }

    /**
     * Puts all three back to 无, the same state as a fresh instance.
     */
    public void clearModel() {
        mSourceModule = DEFAULT;
        mSlgorithmSource = DEFAULT;
        mFollowOptionState = DEFAULT;
    }
}
