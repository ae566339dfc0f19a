package com.cyvetec.main.mine

/**
 * The profile tab variant that also marks unread messages on the navigation bar.
 */
class MainTabProfileMiddleFragment : MainTabProfileFragment()
