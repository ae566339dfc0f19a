/*
 * Carries the possibly null id of a clicked benefit banner item.
 */
package com.cyvetec.pay.member.ui.view

class BenefitBannerItemClickEvent(val bannerId: String?)
