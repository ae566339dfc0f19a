package com.minotia.sortpost.longpic

import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.luck.picture.lib.PictureFileProvider

import java.io.File

fun File.toUri(context: Context): Uri {
    return getUri(this, context)
}

private fun getUri(file: File, context: Context): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        FileProvider.getUriForFile(
            context,
            PictureFileProvider.a,
            file
        )
    } else {
        Uri.fromFile(file)
    }
}
