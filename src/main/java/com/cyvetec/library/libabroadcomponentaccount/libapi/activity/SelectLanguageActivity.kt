/*
 * Lets the user pick a display language from a fixed list in a bottom-sheet menu, then closes the
 * screen. onCreate inflates the layout and looks up the submit button, the label and the tappable
 * row. It wires the row to showLanguageMenu and the button to finishWithAccountReset. Each menu
 * pick writes selectedLanguage through the setter and then refreshes the label, so that field is
 * the only state the menu and the label share.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.view.AccountKKButton
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.cyvetec.library.ui.halfscreen.KKHalfScreenDialog
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

class SelectLanguageActivity : BaseActivity() {

    private var submitButton: AccountKKButton? = null
    private var languageTextView: KKTextView? = null

    private var selectLayout: ConstraintLayout? = null

    /**
     * Starts as the traditional Chinese entry of languages. The menu compares against it with
     * string equality, so it must match a list entry exactly for a checkbox to appear ticked.
     */
    private var selectedLanguage = "繁體中文"

    private val languages = arrayListOf("简体中文", "繁體中文", "English", "shqip, gjuha shqipe")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_select_language)
        getToolBar()?.setTheme(1)
        this.title = getString(R.string.account_select_language)
        submitButton = ViewExposureAop.findExposureView(
            this,
            R.id.mBTSubmit,
            "com.cyvetec.library.libabroadcomponentaccount.libapi.activity.SelectLanguageActivity : onCreate : (Landroid/os/Bundle;)V"
        ) as AccountKKButton?
        languageTextView = ViewExposureAop.findExposureView(
            this,
            R.id.mTVLanguage,
            "com.cyvetec.library.libabroadcomponentaccount.libapi.activity.SelectLanguageActivity : onCreate : (Landroid/os/Bundle;)V"
        ) as KKTextView?
        selectLayout =
            ViewExposureAop.findExposureView(
                this,
                R.id.mCVSelect,
                "com.cyvetec.library.libabroadcomponentaccount.libapi.activity.SelectLanguageActivity : onCreate : (Landroid/os/Bundle;)V") as ConstraintLayout?
        selectLayout?.setOnClickListener {
            showLanguageMenu()
        }
        submitButton?.setEnabledStyle()
        submitButton?.click = {
            finishWithAccountReset()
        }
    }

    private fun finishWithAccountReset() {
        // finish only schedules the close, so the user info fetch below still runs from this
        // instance.
        this.finish()
        AccountManager.fetchUserInfo()
    }

    fun getSelectedLanguage(): String {
        return selectedLanguage
    }

    fun setSelectedLanguage(selectedLanguage: String) {
        this.selectedLanguage = selectedLanguage
    }

    private fun updateLanguageLabel() {
        languageTextView?.setText(selectedLanguage)
    }

    private fun showLanguageMenu() {
        val menuItems: ArrayList<KKBottomMenuDialog.MenuItem> = ArrayList()
        languages.forEach {
            // Builds one checkable item per entry, and the item whose text equals selectedLanguage
            // starts checked. Its click action stores the entry, updates the label and returns
            // true as the action's result.
            menuItems.add(KKBottomMenuDialog.MenuItem(it,
                showCheckBox = true,
                checked = getSelectedLanguage() == it,
                oClickAction = { _ ->
                    setSelectedLanguage(it)
                    updateLanguageLabel()
                    true
                }))
        }
        val builder = KKBottomMenuDialog.newBuilder(this).addItems(menuItems)
        builder.setTitleStyle(KKHalfScreenDialog.createTitleStyle(getString(R.string.account_choice_language)))
            .setShowCancelButton(false)
            .show()
    }
}
