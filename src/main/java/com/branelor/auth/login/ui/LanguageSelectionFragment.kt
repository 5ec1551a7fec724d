/*
 * Hosts a language selection screen built entirely in Jetpack Compose. Hilt supplies the
 * fragment-scoped LanguageSelectionViewModel and injects languagePresenter through the generated
 * base class. onCreateView returns a ComposeView whose content is ComposeContent, which receives
 * both this fragment and the ComposeView.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import compose.ComposeContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import language.LanguagePresenter
import login.LanguageSelectionViewModel

@AndroidEntryPoint(Fragment::class)
class LanguageSelectionFragment : Hilt_LanguageSelectionFragment() {

    private val viewModel: LanguageSelectionViewModel by viewModels()

    @Inject
    lateinit var languagePresenter: LanguagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so each
            // new view of the fragment gets a fresh composition instead of one tied to the old
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent(composableLambdaInstance(-781154624, true, ComposeContent(9, this@LanguageSelectionFragment, this)) as @Composable () -> Unit)
        }
    }
}
