/*
 * Opens the system share chooser for a title, description and URL, sent as plain text or, when a
 * bitmap is given, as an image share.
 */
package com.cyvetec.library.libtopicdetail.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object ShareUtil {
    fun share(context: Context, title: String, description: String, url: String, bitmap: Bitmap? = null) {
        val intent = Intent(Intent.ACTION_SEND)
        if (bitmap == null) {
            intent.setType("text/plain")
        } else {
            intent.setType("image/*")
            // The bitmap is first written into the device media store, and the URI string returned
            // by insertImage is parsed and attached as the stream.
            val uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null,null))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        // Subject and text carry the same three values joined by newlines.
        intent.putExtra(Intent.EXTRA_SUBJECT, "$title \n$description  \n$url")
        intent.putExtra(Intent.EXTRA_TEXT, "$title \n$description  \n$url")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(Intent.createChooser(intent, title))
    }
}
