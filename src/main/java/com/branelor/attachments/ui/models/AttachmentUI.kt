/*
 * Makes an attachment's URL, file name and MIME type passable through Bundles and navigation
 * arguments.
 */
package com.branelor.attachments.ui.models

import android.os.Parcel
import android.os.Parcelable

class AttachmentUI(val url: String, val fileName: String, val mimeType: String) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel: url, fileName, mimeType.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(fileName)
        dest.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<AttachmentUI> {
        /**
         * The constructor takes only non-null strings, so a parcel written by writeToParcel always
         * holds three non-null values for these reads.
         */
        override fun createFromParcel(source: Parcel) =
            AttachmentUI(source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<AttachmentUI>(size)
    }
}
