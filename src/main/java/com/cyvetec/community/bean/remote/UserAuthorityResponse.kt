package com.cyvetec.community.bean.remote

import com.cyvetec.library.net.model.BaseModel

/**
 * Reply of the user authority request; only its status is read.
 */
class UserAuthorityResponse : BaseModel()
