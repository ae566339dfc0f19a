/*
 * Subtype of DownLoadCallback that adds no members of its own.
 */
package com.cyvetec.library.downloader.facade

interface DownLoadUiCallback : DownLoadCallback
