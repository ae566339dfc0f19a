/*
 * Carries the output file name and folder for a camera capture across a Parcel, with the name
 * defaulting to empty and the folder to MediaConstant.cameraDirectory.
 */
package com.minotia.builder.camera

import android.os.Parcel
import android.os.Parcelable

import com.minotia.MediaConstant

class RequestTakePhotoParams(val outputCameraName: String = "", val outputCameraFolderPath: String = MediaConstant.cameraDirectory) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(outputCameraName)
        dest.writeString(outputCameraFolderPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestTakePhotoParams> = object : Parcelable.Creator<RequestTakePhotoParams> {
            override fun createFromParcel(source: Parcel): RequestTakePhotoParams? {
                // Reads the name, then the folder, the same order writeToParcel writes them.
                return RequestTakePhotoParams(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<RequestTakePhotoParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
