package threadinfo

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import com.branelor.chat.R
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

/** Loads the thread with this id. */
class ThreadInfoLoadCoroutine(val threadId: String)

@HiltViewModel
class ThreadInfoViewModel @Inject constructor(val messageThreadRepository: MessageThreadRepository) : ViewModel() {

    private val thread = MutableStateFlow<MessageThread?>(null)

    /** Label and value of each fact about the thread. */
    val detailsState = thread.map { thread ->
        thread?.run {
            listOf(
                R.string.thread_title to title,
                R.string.thread_participants to participants.joinToString(),
                R.string.thread_created to created,
            )
        }.orEmpty()
    }

    fun attachmentsState() = thread.map { thread -> thread?.messages.orEmpty().flatMap { it.attachments } }

    fun onAction(action: ThreadInfoLoadCoroutine) {
        thread.value = messageThreadRepository.thread(action.threadId)
    }
}
