/*
 * Connects the activity to its main controller and data provider through ReflectRelationHelper.
 * The controller is registered first. The provider then gets the event processor, the activity as
 * its view and lifecycle registration. Only after both are attached does initArch run, provider
 * first and controller last. The order matters because the controller's own binding looks up this
 * relation by controller and reads its data provider.
 */
package com.cyvetec.pay.mine.history

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class PayTopicHistoryListActivity_arch_binding(activity : PayTopicHistoryListActivity){
	 init {
		 val relationHelper = ReflectRelationHelper
		 relationHelper.attachEventProcessor(activity, activity.eventProcessor)
		 val mainController = PayTopicHistoryMainController()
		 relationHelper.addController(activity, mainController)
		 activity.mainController = mainController

		 relationHelper.attachEventProcessor(activity, activity.eventProcessor)
		 val activityDataProvider = PayTopicHistoryDataProvider()
		 activityDataProvider.eventProcessor = activity.eventProcessor
		 relationHelper.attachDataProvider(activity, activityDataProvider)
		 activityDataProvider.archView = activity
		 activity.registerArchLifeCycle(activityDataProvider)
		 activity.dataProvider = activityDataProvider
		 activityDataProvider.initArch()
		 mainController.initArch()
	 }
}
