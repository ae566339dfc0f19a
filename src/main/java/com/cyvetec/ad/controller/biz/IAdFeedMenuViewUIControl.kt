/*
 * Marker interface with no members.
 */
package com.cyvetec.ad.controller.biz

interface IAdFeedMenuViewUIControl
