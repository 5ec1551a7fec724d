/*
 * Shows details for one thread. On view creation it asks the view model to load the thread whose
 * id comes from the navigation arguments. It then feeds the view model's attachment and detail
 * flows into two list adapters, collecting only while the view's lifecycle is started. The
 * fragment is also the attachments adapter's listener: a download request stores the URL and
 * launches a create-document flow, and an open request navigates to a file viewer with a one-item
 * array. The binding exists only between onCreateView and onDestroyView, so every binding!! call
 * must fall inside that window.
 */
package com.branelor.chat.ui.threadinfo

import adapters.DetailsAdapter
import adapters.AttachmentsAdapter
import databindings.ThreadInfoBinding
import listeners.ThreadInfoListener
import threadinfo.ThreadInfoLoadCoroutine
import threadinfo.ThreadInfoArgs
import threadinfo.ThreadInfoViewModel
import chatsearch.ChatSearchListAdapter
import decorations.ItemDividerDecoration
import extensions.collectWhenStarted
import extensions.launchCreateDocument
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import com.branelor.chat.ui.models.MessageUI
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ThreadInfoFragment : Hilt_ThreadInfoFragment(), ThreadInfoListener {

    val viewModel: ThreadInfoViewModel by viewModels()

    private val args: ThreadInfoArgs by navArgs()

    /**
     * Passes the fragment itself as the listener, so the attachment callbacks further down receive
     * this adapter's item actions.
     */
    private val attachmentsAdapter = AttachmentsAdapter(this)
    private val detailsAdapter = DetailsAdapter()

    /**
     * Cleared in onDestroyView, so the fragment keeps no views after they are destroyed; a
     * binding!! access outside the view's lifetime throws.
     */
    private var binding: ThreadInfoBinding? = null

    private val listAdapter = ChatSearchListAdapter(20)

    /**
     * Written by onAttachmentDownload just before the document-creation request is launched.
     */
    private var attachmentUrl: String = ""

    /**
     * Set up as a property initializer, because result launchers must be registered before the
     * fragment reaches the created state.
     */
    private val downloadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}


    companion object {
        /**
         * Sent as "position" to the file viewer; with the one-element array built in
         * onAttachmentOpen, 0 is the only valid index.
         */
        private val defaultPosition = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ThreadInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel.onAction(
            ThreadInfoLoadCoroutine(
                threadId = args.threadId
            )
        )

        binding!!.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding!!.attachmentRv.adapter = attachmentsAdapter
        binding!!.attachmentRv.addItemDecoration(
            ItemDividerDecoration(
                binding!!.attachmentRv.context
            )
        )

        viewLifecycleOwner.lifecycleScope.launch {
        }

        binding!!.detailsList.adapter = detailsAdapter

        // Both collections are bound to viewLifecycleOwner rather than the fragment, so they
        // follow the view and are not duplicated when the view is recreated.
        viewModel.attachmentsState().collectWhenStarted(viewLifecycleOwner) {
            attachmentsAdapter.submitList(it)
        }

        viewModel.detailsState.collectWhenStarted(viewLifecycleOwner) {
            detailsAdapter.submitList(it)
        }

        binding!!.closeBtn.setOnClickListener {
            findNavController().popBackStack()
        }

        binding!!.alertsSwitch.setOnCheckedChangeListener { _, isChecked ->

        }
    }

    override fun onAttachmentSelected(attachment: AttachmentUI) = Unit

    override fun onAttachmentDownload(attachment: AttachmentUI) {
        attachmentUrl = attachment.url
        downloadLauncher.launchCreateDocument(attachment.fileName, attachment.mimeType)
    }

    override fun onMessageAttachmentChanged(
        updatedMessage: MessageUI,
        updatedAttachment: AttachmentUI,
        isDnD: Boolean
    ) {

    }

    /**
     * For one opened attachment, the bundle holds attachments = [attachment] and position = 0, and
     * navigation runs with no options or extras.
     */
    override fun onAttachmentOpen(attachment: AttachmentUI) {
        val navController = findNavController()
        val attachments = listOf(attachment)
        val bundle = Bundle()
        bundle.putParcelableArray("attachments", attachments.toTypedArray())
        bundle.putInt("position", defaultPosition)
        navController.navigate(R.id.openFileAction, bundle, null, null)
    }

    override fun onAttachmentRemove(attachment: AttachmentUI) = Unit
}
