package com.branelor.chat.ui.models

import com.branelor.attachments.ui.models.AttachmentUI

class MessageUI(val id: String, val text: String, val attachments: List<AttachmentUI>)
