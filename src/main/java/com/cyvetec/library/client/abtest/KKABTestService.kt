package com.cyvetec.library.client.abtest

import android.content.Context
import com.cyvetec.library.client.abtest.net.KKABTestNetInterface
import com.cyvetec.library.client.abtest.net.model.SchemeListResponse
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.net.BizRestClient

/**
 * The AB test service: the schemes the backend lists (/v2/scheme/list), fetched when the service is first asked
 * for; each scheme's identity is an experiment key and its args the key's value. As the service's interface says, a
 * key is in a group when its value is not empty, and has the feature when its value is itself in the server's list.
 */
class KKABTestService : IAbTestService {

    /**
     * Insertion order is kept, so getKeys lists keys in the order the server sent them.
     */
    private val schemes = LinkedHashMap<String, String>()

    override fun init(context: Context?) {
        BizRestClient().createService(KKABTestNetInterface::class.java).getSchemeList(false)
            .enqueue(object : UiCallBack<SchemeListResponse> {
                override fun onSuccessful(result: SchemeListResponse) {
                    // A scheme with no identityId is skipped, and a null args is stored as "", so
                    // that key is not in a group. A repeated identityId keeps the later args.
                    result.schemeList?.forEach { schemes[it.identityId ?: return@forEach] = it.args ?: "" }
                }

                // A failed fetch leaves the map empty and nothing retries; every key then reads
                // "".
                override fun onFailure(exception: NetException) {}
            })
    }

    override fun getValue(key: String): String = schemes[key] ?: ""

    override fun getKeys(): List<String> = schemes.keys.toList()

    override fun getKeysByGroup(group: Long): List<String> = emptyList()

    override fun setDebugMode(enable: Boolean) {}

    override fun isInGroup(key: String): Boolean = getValue(key).isNotEmpty()

    override fun isOverride(key: String): Boolean = false

    /**
     * This looks up the key's value as a key. With schemes {a: b, b: x}, hasFeature("a") is true
     * and hasFeature("b") is false.
     */
    override fun hasFeature(key: String): Boolean = schemes.containsKey(getValue(key))

    override fun isWhitelisted(key: String): Boolean = false
}
