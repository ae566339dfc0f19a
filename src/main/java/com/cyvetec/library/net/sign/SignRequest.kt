package com.cyvetec.library.net.sign

import com.cyvetec.library.net.request.NetRequest
import java.util.TreeMap

/**
 * SignRequest
 * sign request
 */
class SignRequest(val params: TreeMap<String, String>, val request: NetRequest)
