/*
 * Empty subclass of BaseDataRepository with no members of its own.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.cyvetec.library.arch.base.BaseDataRepository

class TopicDetailHotRepository : BaseDataRepository()
