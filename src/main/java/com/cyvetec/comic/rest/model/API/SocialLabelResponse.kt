/*
 * Holds a social label block: a title, subtitle, image, click action model and a nullable list of
 * posts, each post pairing a title with a like count.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

class SocialLabelResponse(@SerializedName("title") val title: String?,
                          @SerializedName("sub_title") val subTitle: String?,
                          @SerializedName("image_url") val imageUrl: String?,
                          @SerializedName("action_type") val actionType: ActionViewModel?,
                          @SerializedName("posts") val posts: List<SocialLabelResponsePost>?)
