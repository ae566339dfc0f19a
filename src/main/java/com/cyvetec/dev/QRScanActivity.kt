/*
 * Debug screen that starts a QR scan from a button, then opens the scanned text as a hybrid web
 * page and shows it. The button passes scanRequestCode to AssistTool.scanQR, and onActivityResult
 * matches that code to handle the result.
 */
package com.cyvetec.dev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dordero.asia.fareast.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.debugTool.AssistTool

class QRScanActivity : AppCompatActivity() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, QRScanActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Request code sent with the scan and compared on return; it stays 0.
     */
    private var scanRequestCode: Int = 0
    private lateinit var mOpenWebPage: Button
    private lateinit var mResult: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qr_scan_activity)
        // The !! makes a missing view fail here in onCreate rather than on first use.
        mOpenWebPage = findViewById<Button>(R.id.btn_test_open_web)!!
        mResult = findViewById<TextView>(R.id.tv_result)!!

        mOpenWebPage.setOnClickListener {
            startQrScan()
        }
    }

    private fun startQrScan() {
        AssistTool.scanQR(this, scanRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent or a result other than RESULT_OK ends handling before anything is launched
        // or shown.
        data ?: return
        if (resultCode != RESULT_OK)
            return
        // Starts empty so that a result for another request code shows no text.
        var qrUrl: String? = ""
        if (requestCode == scanRequestCode) {
            qrUrl = data.getStringExtra("codedContent")
            // The page is launched before the result is shown, using whatever LaunchHybrid.create returns
            // for the scanned text, even when that text is null.
            KKWebAgentManager.launch(
                this,
                LaunchHybrid.create(qrUrl)
            )
        }
        if (!TextUtils.isEmpty(qrUrl)) {
            mResult.text = "二维码扫描结果为：$qrUrl"
        }
    }

}
