/*
 * Holds an optional encryption key set only through Builder: build() makes an empty config and
 * apply() copies the builder's key into it.
 */
package com.cyvetec.library.net.encrption

/**
 * 加密配置
 */
class EncryptionConfig private constructor(){

    var key: String? = null
        private set

    fun apply(builder: Builder): EncryptionConfig {
        this.key = builder.key
        return this
    }
    class Builder {
        var key: String? = null
            private set

        fun setKey(key: String?): Builder {
            this.key = key
            return this
        }

        fun build(): EncryptionConfig {
            return EncryptionConfig().apply(this)
        }
    }
}
