/*
 * Marker interface with no members, implemented by the catalog list view base.
 */
package com.cyvetec.community.ugc.groupmediacomic.detail.widget

interface ComicVideoCatalogListClkListener {
}
