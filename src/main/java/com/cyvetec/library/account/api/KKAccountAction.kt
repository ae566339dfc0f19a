/*
 * Five target states passed to KKAccountChangeListener.onChange.
 */
package com.cyvetec.library.account.api

/**
 * @Description 登录态变化目标状态
 */
enum class KKAccountAction {
    ADD, UPDATE, REMOVE, FINISH, CANCEL
}
