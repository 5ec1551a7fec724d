package com.branelor.attachments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.branelor.attachments.ui.models.AttachmentUI

/** Shows the attachment at "position" of the "attachments" it is given. */
class AttachmentViewerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): WebView {
        val args = requireArguments()
        val attachments = BundleCompat.getParcelableArray(args, "attachments", AttachmentUI::class.java)!!
        return WebView(requireContext()).apply { loadUrl((attachments[args.getInt("position")] as AttachmentUI).url) }
    }
}
