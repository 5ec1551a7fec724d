/*
 * Tracks the language chosen in the picker and applies it across the app.
 */
package login

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import language.LanguagePresenter

@HiltViewModel
class LanguageSelectionViewModel @Inject constructor(private val presenter: LanguagePresenter) : ViewModel() {

    /**
     * Seeded from the active per-app language, so the check mark starts on the language in use.
     */
    val selected = MutableStateFlow(presenter.current())

    fun select(language: String) {
        // The language is applied before the flow updates, so the check mark always follows a
        // language that has already been applied.
        presenter.apply(language)
        selected.value = language
    }
}
