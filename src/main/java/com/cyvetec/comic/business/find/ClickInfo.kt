/*
 * Carries group, topic and tab ids and the group model of a click.
 */
package com.cyvetec.comic.business.find

import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

class ClickInfo {
    var groupId: Long = 0
    var topicId: Long = 0
    var tabId: Long = 0
    var groupViewModel: GroupViewModel? = null
}
