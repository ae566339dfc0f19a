/*
 * Marker type for plain loading overlays; adds nothing to IBaseKKLoading.
 */
package com.cyvetec.library.ui.loading

interface IKKLoading : IBaseKKLoading
