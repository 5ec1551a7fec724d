/*
 * Runs as a WorkManager coroutine worker. Context and parameters come from WorkManager through
 * assisted injection, and the repository comes from Hilt. doWork returns Result.success() from
 * inside a coroutineScope, so every run is recorded as succeeded.
 */
package com.branelor.chat.ui.worker

import repositories.MessageThreadRepository
import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.coroutineScope

@HiltWorker
class MessageThreadWorker @AssistedInject constructor(
    @Assisted context: Context, @Assisted params: WorkerParameters,
    private val messageThreadRepository: MessageThreadRepository
) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope {
        Result.success()
    }
}
