package com.cyvetec.library.downloader.facade

/**
 * 下载任务携带的业务数据模型；其类名用作 trackJson 中业务数据的键后缀
 */
class KKDownloadTaskModel
