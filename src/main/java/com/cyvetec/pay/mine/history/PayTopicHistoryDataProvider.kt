/*
 * Nullable holder for the parsed list response, which the page's modules read.
 */
package com.cyvetec.pay.mine.history

import com.cyvetec.library.arch.base.BaseDataProvider

class PayTopicHistoryDataProvider : BaseDataProvider() {

    var listResponse : PayTopicListResponse? = null

}
