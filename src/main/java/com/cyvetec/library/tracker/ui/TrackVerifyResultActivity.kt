package com.cyvetec.library.tracker.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

import com.cyvetec.library.tracker.manager.TrackVerifier

/**
 * 埋点校验结果：列出本次运行中校验过的事件及不合格的属性
 */
class TrackVerifyResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 12dp in pixels: at density 3 this is 36px.
        val padding = (resources.displayMetrics.density * 12).toInt()
        val textView = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
            text = buildResultText()
        }
        setContentView(ScrollView(this).apply { addView(textView) })
    }

    private fun buildResultText(): String {
        val verifier = TrackVerifier.getInstance()
        // Configuration problems are checked before results, so no result list is shown when the
        // configuration is missing or fails to parse.
        if (verifier.isConfigFileMissing) {
            return "埋点校验配置文件缺失"
        }
        if (verifier.isConfigParseFailed) {
            return "埋点校验配置解析失败"
        }
        val results = verifier.verifyResult
        if (results.isNullOrEmpty()) {
            return "暂无校验结果"
        }
        val builder = StringBuilder()
        for (result in results) {
            builder.append(result.eventName).append(if (result.isOk) "  通过" else "  不通过").append('\n')
            // Only failing attributes are listed, so a passing event prints just its own line.
            for ((attrName, attrResult) in result.attrVerifyResults) {
                if (!attrResult.isOk) {
                    builder.append("    ").append(attrName).append(" = ").append(attrResult.realValue)
                        .append(" (").append(attrResult.failedReason).append(")\n")
                }
            }
        }
        return builder.toString()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // With a null context nothing is started.
            context ?: return
            val intent = Intent(context, TrackVerifyResultActivity::class.java)
            // Starting an activity from a non-Activity context needs NEW_TASK; without it
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
