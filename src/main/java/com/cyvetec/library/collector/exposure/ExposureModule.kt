package com.cyvetec.library.collector.exposure

interface ExposureModule: Exposure {

    /**
     * Module type defaults to null like the other optional exposure fields.
     */
    fun getExpModuleType(): String? = null
}
