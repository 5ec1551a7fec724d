/*
 * Provides a text watcher that feeds the country selector's search, and the callback contract for
 * thread attachments.
 */
package listeners

import android.text.Editable
import android.text.TextWatcher
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.chat.ui.models.MessageUI

class FragmentTextWatcher(private val id: Int, private val fragment: CountryCodeSelectorFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Writes each edit into the selection's query StateFlow. StateFlow merges equal
        // consecutive values, so the list is refiltered only when the text really changes.
        fragment.countrySelection.query.value = s.toString()
    }
}

/**
 * Receives attachment actions from the thread-info screen. AttachmentsAdapter calls
 * onAttachmentOpen when a row is tapped and onAttachmentDownload when its button is tapped.
 */
interface ThreadInfoListener {
    fun onAttachmentSelected(attachment: AttachmentUI)
    fun onAttachmentDownload(attachment: AttachmentUI)
    fun onMessageAttachmentChanged(updatedMessage: MessageUI, updatedAttachment: AttachmentUI, isDnD: Boolean)
    fun onAttachmentOpen(attachment: AttachmentUI)
    fun onAttachmentRemove(attachment: AttachmentUI)
}
