package com.cyvetec.library.net.annotation

/**
 * 注解处理器
 *  用于处理请求中的自定义注解
 *
 */
interface IAnnotationProcessor {

    /**
     * 处理注解
     *
     * @param annotations 注解列表
     *
     */
    fun processAnnotations(annotations: List<Annotation>): Map<String, Any>
}
