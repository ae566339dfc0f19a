package com.cyvetec.library.tracker.api

/**
 * 描述：子模块维护
 */
interface IModuleTrackService
