/*
 * Holds optional parameters for opening a personal page, set through chained setters that each
 * return the same instance. Instances come only from create. The user fields start at 0 or null
 * and are filled from plain values, a User or a SignUserInfo, with later setters overwriting
 * earlier ones.
 */
package com.cyvetec.navigation

import android.content.Context
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.model.SignUserInfo

class LaunchPersonalParam private constructor(private val context: Context?) {

    private var userId: Long = 0
    private var userRole = 0
    private var userName: String? = null
    private var source: String? = null
    private var channel: String? = null
    private var mode = 0


    fun getUserId(): Long {
        return userId
    }

    fun getUserName(): String? {
        return userName
    }

    fun getSource(): String? {
        return source
    }

    fun getChannel(): String? {
        return channel
    }

    fun getMode(): Int {
        return mode
    }

    /**
     * 设置用户角色，可选
     */
    fun setUserRole(userRole: Int): LaunchPersonalParam {
        this.userRole = userRole
        return this
    }

    /**
     * 设置用户id，可选
     */
    fun setUserId(userId: Long): LaunchPersonalParam {
        this.userId = userId
        return this
    }

    fun setSource(source: String?): LaunchPersonalParam {
        this.source = source
        return this
    }

    /**
     * 设置用户名，可选
     */
    fun setUserName(userName: String?): LaunchPersonalParam {
        this.userName = userName
        return this
    }

    /**
     * 设置用户，可选
     */
    fun setUser(user: User?): LaunchPersonalParam {
        // A null user resets both id and role to 0 rather than leaving them unchanged.
        userId = user?.id ?: 0
        userRole = user?.userRole ?: 0
        return this
    }

    /**
     * 设置签约作者信息，可选
     */
    fun setSignUserInfo(signUserInfo: SignUserInfo?): LaunchPersonalParam {
        // The signed author's id arrives as a string and is parsed to Long: "123" gives 123, while
        // a null or non-numeric id such as "abc" gives 0.
        userId =
            if (signUserInfo == null
                || signUserInfo.userInfo == null
                || signUserInfo.userInfo?.userId == null
                || signUserInfo.userInfo?.userId?.toLongOrNull() == null
            ) {
                0
            } else {
                signUserInfo.userInfo?.userId?.toLongOrNull() ?: 0
            }
        // The role comes from SignUserInfo itself, not from its nested userInfo.
        userRole = signUserInfo?.userRole ?: 0
        return this
    }

    // 用户角色12表示创作者
    fun isCreator(): Boolean {
        return userRole == 12
    }

    companion object {
        /**
         * 设置跳转的context
         */
        @JvmStatic
        fun create(context: Context?): LaunchPersonalParam {
            return LaunchPersonalParam(context)
        }
    }
}
