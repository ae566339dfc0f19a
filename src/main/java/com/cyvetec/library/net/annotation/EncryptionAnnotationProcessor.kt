/*
 * Turns Encryption and UnEncryption annotations into string flags under internal keys; the map is
 * empty when neither annotation is present.
 */
package com.cyvetec.library.net.annotation

import com.cyvetec.library.net.encrption.Encryption
import com.cyvetec.library.net.encrption.UnEncryption

/**
 * Encryption注解处理器
 *
 */
class EncryptionAnnotationProcessor : IAnnotationProcessor {

    override fun processAnnotations(annotations: List<Annotation>): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // Both flags can be set when both annotations appear, and repeats only rewrite the same
        // value "1".
        annotations.forEach {
            if (it is Encryption) {
                result["_internal_encryption"] = "1"
            }
            if (it is UnEncryption) {
                result["_internal_un_encryption"] = "1"
            }
        }
        return result
    }
}
