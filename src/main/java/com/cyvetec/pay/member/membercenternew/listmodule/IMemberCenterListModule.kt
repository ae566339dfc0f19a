/*
 * Declares access to the list's MemberCenterAdapter, the refresh indicator and release.
 */
package com.cyvetec.pay.member.membercenternew.listmodule

import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter

interface IMemberCenterListModule {

    fun getAdapter(): MemberCenterAdapter?
    fun setRefreshing(isRefreshing: Boolean)

    fun release()
}
