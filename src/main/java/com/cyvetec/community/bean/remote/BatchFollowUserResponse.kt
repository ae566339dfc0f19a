package com.cyvetec.community.bean.remote

import com.cyvetec.library.net.model.BaseModel

/**
 * Reply of the batch follow request; only its status is read.
 */
class BatchFollowUserResponse : BaseModel()
