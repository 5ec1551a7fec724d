package com.branelor.auth.login.ui

import X.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.S0_2
import androidx.fragment.app.viewModels
import compose.ComposeContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import language.LanguagePresenter
import login.LanguageSelectionViewModel

@AndroidEntryPoint
class LanguageSelectionFragment : Hilt_LanguageSelectionFragment() {

    private val viewModel: LanguageSelectionViewModel by viewModels()

    @Inject
    lateinit var languagePresenter: LanguagePresenter

    /**
     * The view is built in code rather than inflated from a layout.
     */
    override fun N(inflater: LayoutInflater, container: ViewGroup?): View {
        return ComposeView(requireContext()).apply {
            // Set before setContent so the strategy applies from the first composition.
            setViewCompositionStrategy(S0_2.b)

            // The content gets both the fragment and the ComposeView.
            setContent(b_2(-781154624, ComposeContent(9, this@LanguageSelectionFragment, this), true))
        }
    }
}
