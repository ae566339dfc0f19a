/*
 * Fills the shared CommunityConMyFav tracking model with the post's feed type and id and then
 * fires that event.
 */
package com.cyvetec.community.ui.present

import com.cyvetec.community.bean.local.Post
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.CommunityConMyFavModel

class CommunityConMyFavTrackPresent{
    companion object {
        fun trackMyFav(post:Post) {
            // The model is mutated in place, so both fields must be set before track is called.
            val model = KKTrackAgent.getInstance().getModel(EventType.CommunityConMyFav) as CommunityConMyFavModel
            model.FeedType = post.trackFeedType
            model.PostID = post.id.toString()
            KKTrackAgent.getInstance().track(EventType.CommunityConMyFav)
        }
    }
}
