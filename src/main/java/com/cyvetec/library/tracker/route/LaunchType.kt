/*
 * Lists app launch kinds, each with a numeric type and a label.
 */
package com.cyvetec.library.tracker.route

/**
 * App启动类型
 */
enum class LaunchType(val type: Int, label: String) {

    NORMAL(0, ""), PUSH(1, "PUSH"), DESKTOP(2, "Desktop"), OUT_APP(3, "OutApp"), STARTUP_PAGE(4, "StartupPage");
}
