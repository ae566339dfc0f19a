/*
 * Marker type for progress loading overlays; adds nothing to IBaseKKLoading.
 */
package com.cyvetec.library.ui.loading

interface IKKProgressLoading : IBaseKKLoading
