package com.cyvetec.library.view.exposure.model;

import android.view.View;

import com.cyvetec.library.view.exposure.api.IViewExposure;

import java.util.HashMap;

/**
 * 曝光模型
 */
public class ExposureModel implements Cloneable {

    /**
     * At most 50 idle instances are kept. Any recycle() beyond that leaves the object to the
     * garbage collector.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static ExposureModel sPool;
    private static int sPoolSize;
    public static final Object sPoolLock = new Object();

    /**
     * 埋点对应唯一标示View
     */
    public View view;
    /**
     * 唯一标示符
     */
    public Object tag;
    /**
     * 保存可见比率
     */
    public float ratio;
    /**
     * 开始时间
     */
    public long startTime = 0;
    /**
     * 结束时间
     */
    public long endTime = 0;
    /**
     * 埋点数据对象
     */
    public HashMap<String, Object> extras;
    /**
     * 绑定的上报器
     */
    public IViewExposure viewExposure;

    /**
     * Link to the next idle instance in the pool's singly linked stack. It is non-null only while
     * the object sits in the pool.
     */
    ExposureModel next;

    /**
     * Return a new ExposureModel instance from the global pool. Allows us to
     * avoid allocating new objects in many cases.
     */
    public static ExposureModel obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                ExposureModel m = sPool;
                sPool = m.next;
                // Detach from the stack so the caller cannot reach other pooled instances through
                // this one.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        // The pool is empty, so allocate a new instance outside the lock.
        return new ExposureModel();
    }

    /**
     * Same as {@link #obtain()}, but copies values from the given ExposureModel
     * object.
     *
     * @param orig    被拷贝的对象
     * @return A ExposureModel object that has values copied from the
     * given ExposureModel.
     */
    public static ExposureModel obtainFrom(ExposureModel orig) {
        ExposureModel ms = obtain();
        ms.view = orig.view;
        ms.tag = orig.tag;
        ms.startTime = orig.startTime;
        ms.endTime = orig.endTime;
        // The extras map is shared with orig, not copied. Changes through either model show in
        // both. clone() gives a separate map.
        ms.extras = orig.extras;
        ms.viewExposure = orig.viewExposure;
        ms.ratio = orig.ratio;

        return ms;
    }

    /**
     * Return the ExposureModel object to the global pool. The ExposureModel is in an
     * undefined state after calling this function.
     */
    public void recycle() {
        // Fields are cleared before pooling so a pooled instance holds no View or listener
        // references while idle.
        view = null;
        tag = null;
        extras = null;
        viewExposure = null;
        startTime = 0;
        endTime = 0;
        ratio = 0;

        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * 克隆对象
     *
     * @return 返回克隆的对象
     */
    @Override
    public Object clone() {
        // super.clone() copies every field, including next, by reference. Only extras gets its own
        // shallow map copy. Returns null if cloning fails.
        ExposureModel base = null;
        try {
            //拷贝基本数据类型
            base = (ExposureModel) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        if (base != null && extras != null) {
            //拷贝引用类型
            base.extras = (HashMap<String, Object>) extras.clone();
        }
        return base;
    }
}
