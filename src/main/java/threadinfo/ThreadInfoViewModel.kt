/*
 * Loads a stored message thread when asked and exposes it as two derived flows, one of details and
 * one of attachments. A load action sets the state flow from the repository lookup. Until then, or
 * for an unknown id, both flows give empty lists.
 */
package threadinfo

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import repositories.MessageThread
import repositories.MessageThreadRepository

class ThreadInfoArgs(val threadId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ThreadInfoArgs(bundle.getString("threadId")!!)
    }
}

class ThreadInfoLoadCoroutine(val threadId: String)

@HiltViewModel
class ThreadInfoViewModel @Inject constructor(val messageThreadRepository: MessageThreadRepository) : ViewModel() {

    private val thread = MutableStateFlow<MessageThread?>(null)

    /**
     * Three entries in this order: the title, the participants joined by comma and space, and the
     * creation text.
     */
    val detailsState = thread.map { thread -> thread?.run { listOf(title, participants.joinToString(), created) }.orEmpty() }

    fun attachmentsState() = thread.map { thread -> thread?.messages.orEmpty().flatMap { it.attachments } }

    fun onAction(action: ThreadInfoLoadCoroutine) {
        thread.value = messageThreadRepository.thread(action.threadId)
    }
}
