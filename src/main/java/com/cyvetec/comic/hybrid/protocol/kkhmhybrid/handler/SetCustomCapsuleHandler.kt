/*
 * Lets the page define the entries of the capsule menu button and the behaviour of the capsule
 * close button, and reports later taps back to the page. handleRequest validates the parameters
 * and collects the items. It then installs click listeners on the two page views and acknowledges
 * with an empty item. Every later menu or close tap sends another success reply shaped {"item":
 * ...}, and all replies go through sendItemResponse.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.view.View
import com.dordero.asia.fareast.R
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.JSONUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONArray
import org.json.JSONObject

@HybridEvent
class SetCustomCapsuleHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    private companion object {
        private const val PARAM_KEY_MENU_LIST = "menuList"
        private const val PARAM_KEY_CLOSE_ACTION = "closeAction"
        private const val FIELD_ITEM_NAME = "name"
        private const val FIELD_ITEM_KEY = "key"

    }


    override fun handleRequest(request: Request, callback: EventCallback) {
        val handler = this
        // closeAction is checked with an extra true flag and later read with optJSONObject, so it
        // may be left out, while menuList must be an array.
        handler.checkParamType(request.params, PARAM_KEY_MENU_LIST, JSONArray::class.java)
        handler.checkParamType(
            request.params,
            PARAM_KEY_CLOSE_ACTION,
            JSONObject::class.java,
            true
        )
        val jsonParam = request.params
        val menuArr = jsonParam!!.getJSONArray(PARAM_KEY_MENU_LIST)

        val menus = mutableListOf<CapsuleMenuItem>()
        val len = menuArr.length()
        var i = 0
        while (i < len) {
            // The i++ inside the call advances the index, and each element must be a JSON object.
            val menuItem = menuArr.getJSONObject(i++)
            handler.checkParamType(menuItem, FIELD_ITEM_NAME, String::class.java)
            handler.checkParamType(menuItem, FIELD_ITEM_KEY, String::class.java)
            // The !! holds because the two checks above require name and key to be Strings.
            val name = JSONUtils.optStringOrDefault(menuItem, FIELD_ITEM_NAME, "")!!
            val key = JSONUtils.optStringOrDefault(menuItem, FIELD_ITEM_KEY, "")!!
            menus.add(CapsuleMenuItem(name, key))
        }
        // setOnClickListener replaces any earlier listener, so a repeated call swaps in the new
        // list.
        setMenuClickListener(menus)

        // A missing closeAction gives null, which makes the close button finish the activity.
        val closeActionObj = request.params!!.optJSONObject(PARAM_KEY_CLOSE_ACTION)
        if (closeActionObj != null) {
            handler.checkParamType(closeActionObj, FIELD_ITEM_KEY, String::class.java)
            val closeActionKey = closeActionObj.optString(FIELD_ITEM_KEY)
            setCloseClickListener(closeActionKey)

        } else {
            setCloseClickListener(null)
        }

        // Sends {"item":{}} to acknowledge setup, which keeps it distinct from tap replies that
        // carry a name or key.
        sendItemResponse(JSONObject())

    }

    private fun setMenuClickListener(menus: List<CapsuleMenuItem>) {
        // When the view is not found, the menu is silently not wired and no error is returned.
        val btn = presenter.findPageView(R.id.capsule_menu)
        btn?.setOnClickListener {
            // The dialog is rebuilt on every tap, one entry per item in list order. Tapping an
            // item named "Share" with key "share" sends {"item":{"name":"Share","key":"share"}}.
            val menuDialogBuilder = KKBottomMenuDialog.newBuilder(it.context)
            menus.forEach { menu ->
                menuDialogBuilder.addItem(menu.getName()) { _ ->
                    val jsonItem = JSONObject()
                    jsonItem.put(FIELD_ITEM_NAME, menu.getName())
                    jsonItem.put(FIELD_ITEM_KEY, menu.getKey())
                    sendItemResponse(jsonItem)
                }
            }
            menuDialogBuilder.show()
        }
    }

    private fun setCloseClickListener(closeActionKey: String?) {
        val btn = presenter.findPageView(R.id.capsule_close)
        btn?.setOnClickListener {
            // With no close key, the activity is found from the view's context and finished with
            // no reply; otherwise the page receives {"item":{"key":...}}.
            if (closeActionKey == null) {
                Utility.getActivity(it.context)?.finish()
            } else {
                val rep = JSONObject().apply {
                    put(FIELD_ITEM_KEY, closeActionKey)
                }
                sendItemResponse(rep)
            }
        }
    }

    private fun sendItemResponse(item: JSONObject) {
        val response = JSONObject()
        response.put("item", item)
        sendSuccessResponse(response)
    }

    override fun isPersistent(): Boolean = true

}
