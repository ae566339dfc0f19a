package com.cyvetec.library.debugTool.zxing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Debug QR scan: picks an image with the system picker, decodes the QR code in it and returns the
 * text under [ZXingConstants.DECODED_CONTENT_KEY].
 */
class QRDecodeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After recreation the picker result still arrives, so launching
        // again would open a second picker.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Any other request, a cancelled pick or a result without a URI closes the screen as
        // cancelled.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        // A null stream or an undecodable image gives a null bitmap and ends in the not-found
        // toast.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        val content = bitmap?.let { decode(it) }
        if (content == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra(ZXingConstants.DECODED_CONTENT_KEY, content))
        }
        finish()
    }

    private fun decode(bitmap: Bitmap): String? {
        // This needs width times height ints, for example 1000 x 1000 pixels is 4,000,000 bytes.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // Any exception, including no code found, is turned into null.
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val PICK_IMAGE = 1
    }
}
