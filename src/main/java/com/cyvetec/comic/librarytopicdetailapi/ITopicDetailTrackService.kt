/*
 * Declares a routable provider contract for showing topic catalogue and detail views, tracking
 * clicks on topics and comics, and opening a topic web page.
 */
package com.cyvetec.comic.librarytopicdetailapi

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.API.topicnew.Comic

interface ITopicDetailTrackService : IProvider {

	/**
	 *  Catalogue 目录
	 */
	fun showTopicCatalogueFragment(fragmentManager: View, topicId: Long, sourceModule: String? = "Catalogue")

	/**
	 * Despite its name, fragmentManager is typed as a View; source defaults to "Details" when
	 * omitted.
	 */
	fun showTopicDetailsFragment(fragmentManager: View, topicId: Long, source: String? = "Details")

	/**
	 * sourcePageId defaults to null, so callers may leave it out.
	 */
	fun onClickTrack(anchor: View, clickTarget: String, featureName: String, topicId: Long,sourcePageId: String? = null)

	fun trackComicClick(view: View,comic: Comic, position: Int)

	/**
	 * 打开专题webPage
	 * @param context 上下文对象
	 * @param url url
	 */
	fun openTopicWebPage(context: Context, url: String)
}
