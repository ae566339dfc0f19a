package com.cyvetec.community.bean.remote

/** The status-only response of the net library under the name community code imports. */
typealias EmptyResponse = com.cyvetec.library.net.model.EmptyResponse
