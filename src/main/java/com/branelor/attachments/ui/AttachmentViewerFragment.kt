/*
 * Shows one attachment in a WebView that fills the fragment. The arguments must hold a Parcelable
 * array under "attachments" and an index under "position". A missing array throws, and an index
 * outside the array throws ArrayIndexOutOfBoundsException.
 */
package com.branelor.attachments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.branelor.attachments.ui.models.AttachmentUI

class AttachmentViewerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): WebView {
        val args = requireArguments()
        val attachment = args.getParcelableArray("attachments")!![args.getInt("position")] as AttachmentUI
        return WebView(requireContext()).apply { loadUrl(attachment.url) }
    }
}
