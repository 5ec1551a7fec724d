/*
 * Holds a chat message's attachments and is passed through ThreadInfoListener callbacks.
 */
package com.branelor.chat.ui.models

import com.branelor.attachments.ui.models.AttachmentUI

class MessageUI(val attachments: List<AttachmentUI>)
