/*
 * Keeps message threads in memory by id, as one instance shared through injection.
 */
package repositories

import com.branelor.chat.ui.models.MessageUI
import javax.inject.Inject
import javax.inject.Singleton

class MessageThread(
    val id: String,
    val title: String,
    val participants: List<String>,
    val created: String,
    val messages: List<MessageUI>,
)

@Singleton
class MessageThreadRepository @Inject constructor() {
    private val threads = mutableMapOf<String, MessageThread>()

    fun save(thread: MessageThread) {
        // Saving a thread whose id is already stored replaces the old one.
        threads[thread.id] = thread
    }

    fun thread(id: String) = threads[id]
}
