package com.cyvetec.android.arouter.facade.template;

/**
 * Generated injector ({@code <Target>$$ARouter$$Autowired}) that fills a target's routed fields.
 */
public interface ISyringe {
    /**
     * ARouter creates one injector per class and reuses it.
     */
    void inject(Object target);
}
