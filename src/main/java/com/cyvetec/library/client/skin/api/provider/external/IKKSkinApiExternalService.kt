/*
 * Declares a provider contract (IProvider) that other code calls to check whether skinning is on,
 * read theme resource info, and apply a skin to a view or context.
 */
package com.cyvetec.library.client.skin.api.provider.external

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.skin.data.Skin
import com.cyvetec.skin.data.SkinThemeResourceInfo

interface IKKSkinApiExternalService : IProvider {

    fun isSkinEnabled() : Boolean
    fun getThemeResourceInfo() : SkinThemeResourceInfo?

    fun applySkinToView(view: View?)
    fun applySkin(context: Context, skin: Skin, callback: () -> Unit)
}
