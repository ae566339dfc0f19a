package com.cyvetec.comic.rest.model.API

import com.cyvetec.library.net.model.EmptyResponse

/**
 * A reply that carries only the status.
 */
class EmptyDataResponse : EmptyResponse()
