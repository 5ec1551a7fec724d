/*
 * Lifecycle-aware flow collection and a launcher helper for creating documents.
 */
package extensions

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectWhenStarted(owner: LifecycleOwner, block: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        // repeatOnLifecycle cancels collection when the owner drops below STARTED and starts a
        // fresh collection on return, so block never runs while the UI is stopped.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collect { block(it) } }
    }
}

/**
 * Opens the system picker so the user chooses where to save a new file, with the given suggested
 * name and MIME type. The chosen location arrives through the launcher's own callback.
 */
fun ActivityResultLauncher<Intent>.launchCreateDocument(fileName: String, mimeType: String) =
    launch(Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType).putExtra(Intent.EXTRA_TITLE, fileName))
