package com.cyvetec.library.collector.annotation

/**
 * 采集器读取的 model 注解即埋点模块的注解，数据类只需标注一套
 */
typealias ModelData = com.cyvetec.library.tracker.annotation.ModelData

/**
 * These are aliases of the tracker annotations, not new annotation types.
 */
typealias ModelValue = com.cyvetec.library.tracker.annotation.ModelValue

typealias Id = com.cyvetec.library.tracker.annotation.Id
