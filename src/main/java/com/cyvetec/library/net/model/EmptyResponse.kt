package com.cyvetec.library.net.model

/**
 * A response that carries nothing but the status.
 */
open class EmptyResponse : BaseModel()
