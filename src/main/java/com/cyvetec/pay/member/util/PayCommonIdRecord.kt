/*
 * Holds one chosen id record of some PayCommonIdType. Its storage key is built from the current
 * pay user id.
 */
package com.cyvetec.pay.member.util

import com.cyvetec.client.library.pay.util.KKPayManager

class PayCommonIdRecord {
    var idType = PayCommonIdType.Default
    var commonId = 0
    var value = ""
    var name = ""

    companion object {
        /**
         * For a user id of 42, the key is "42_PayCommonIdRecordKey".
         */
        fun getRecordKey() = KKPayManager.getUserId().toString() + "_PayCommonIdRecordKey"
    }
}
