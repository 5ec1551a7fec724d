/*
 * Builds the body of a language picker as a column with one clickable row per language tag from
 * the fragment's presenter. The row whose tag equals the view model's selection gets a check mark.
 * A tap applies that language and updates the selection, and collecting the flow as state makes
 * the column recompose.
 */
package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.branelor.auth.login.ui.LanguageSelectionFragment
import java.util.Locale
import login.LanguageSelectionViewModel

fun ComposeContent(key: Int, fragment: LanguageSelectionFragment, view: ComposeView): @Composable () -> Unit = {
    val viewModel = remember { ViewModelProvider(fragment)[LanguageSelectionViewModel::class.java] }
    val selected by viewModel.selected.collectAsState()
    Column {
        fragment.languagePresenter.languages.forEach { language ->
            val locale = Locale.forLanguageTag(language)
            BasicText(
                (if (language == selected) "✓ " else "") + locale.getDisplayName(locale),
                Modifier.fillMaxWidth().clickable { viewModel.select(language) }.padding(16.dp),
            )
        }
    }
}
